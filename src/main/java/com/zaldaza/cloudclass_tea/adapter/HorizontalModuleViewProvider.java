/*
 * Shows the user's followed modules as a horizontally paged strip inside a multi-type list, with
 * one dot per page. onBindViewHolder passes the ModuleList's modules to the holder. The holder
 * builds its paging layout, adapter and click handlers once in its constructor. On each bind it
 * refreshes the count label, the dots and the adapter data. The layout manager's page callbacks
 * then show or hide the dot row and move the highlighted dot as the user swipes.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.cloudclass.AdapterListeners;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.ModuleList;
import com.zaldaza.cloudclass_tea.ui.community.ModuleSelectActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeListActivity;
import com.zaldaza.lss.teacher.R;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class HorizontalModuleViewProvider extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindModules((ViewHolder) holder, (ModuleList) model);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_horizontal_module, parent, false);
        return new ViewHolder(view);
    }

    protected void bindModules(ViewHolder holder, ModuleList moduleList) {
        holder.setModules(moduleList.getModuleList());
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements PagerGridLayoutManager.PageListener {

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.textModulesNum)
        TextView textModulesNum;
        @BindView(R.id.text_modules_edit)
        TextView textModulesEdit;
        @BindView(R.id.layout_points)
        ViewGroup layoutPoints;
        /**
         * Dots in page order. setIndicatorCount rebuilds them and onPageSelect recolours them.
         */
        private ArrayList<ImageView> indicatorViews = new ArrayList<>();
        /**
         * In both setIndicatorCount and onPageSelect, index 1 marks the current page and index 0
         * marks every other page.
         */
        private int[] indicatorDrawables = new int[]{R.drawable.indicator_drawable, R.drawable.indicator_drawable_unselected};
        /**
         * Icons are cycled by adapter position, so positions 0, 1, 2 and 3 get the first, second,
         * third and first icon.
         */
        private int[] randomIconResIds = new int[]{R.drawable.ic_class_random1, R.drawable.ic_class_random2, R.drawable.ic_class_random3};
        PagerGridLayoutManager pagerLayoutManager;
        AdapterListeners<Module, BaseViewHolder> moduleAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            textModulesEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit link opens the module selection screen.
                    ModuleSelectActivity.start(itemView.getContext());
                }
            });

            // One row of four cells per page. setModules assumes the same four when it counts
            // pages.
            pagerLayoutManager = new PagerGridLayoutManager(1, 4, 1);
            pagerLayoutManager.setPageListener(this);

            recyclerView.setLayoutManager(pagerLayoutManager);
            // The snap helper makes a swipe settle on a whole page instead of stopping between
            // pages.
            new PagerGridSnapHelper().attachToRecyclerView(recyclerView);

            moduleAdapter = new AdapterListeners<Module, BaseViewHolder>(R.layout.item_community_module) {


                @Override
                protected void convert(BaseViewHolder helper, Module item) {
                    // The chosen icon is written back onto the Module, so the icon stored in the
                    // item is the one for the position where it was last drawn.
                    item.setIconResId(randomIconResIds[helper.getPosition() % 3]);
                    helper.setImageResource(R.id.image_content, item.getIconResId());
                    helper.setText(R.id.text_desc, item.getName());

                }
            };

            moduleAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners adapter, View view, int position) {
                    // The tapped module is read from the adapter's current data by position and
                    // passed to the theme list screen.
                    ThemeListActivity.start(itemView.getContext(), moduleAdapter.getItem(position));
                }
            });


            recyclerView.setAdapter(moduleAdapter);
        }

        /**
         * The dot row is rebuilt from scratch, so calling this on every bind does not pile up dots
         * left by earlier items. The first dot gets the current-page image and the rest get the
         * other image, which matches a strip starting on its first page.
         */
        public void setIndicatorCount(int pageNum) {
            layoutPoints.removeAllViews();
            indicatorViews.clear();
            for (int i = 0; i < pageNum; i++) {
                ImageView imageView = new ImageView(itemView.getContext());
                // Padding values are in pixels, not dp.
                imageView.setPadding(5, 0, 5, 0);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (indicatorViews.isEmpty()) {
                    imageView.setImageResource(indicatorDrawables[1]);
                } else {
                    imageView.setImageResource(indicatorDrawables[0]);
                }
                indicatorViews.add(imageView);
                layoutPoints.addView(imageView);
            }
        }

        public void setModules(List<Module> moduleList) {
            // A null or empty list hides the whole item. A later non-empty bind shows it again,
            // which matters because the holder may be recycled.
            if (moduleList == null || moduleList.size() == 0) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // The dot count is the module count divided by four, rounded up. For example, 9
            // modules give 9/4 = 2 with remainder 1, so 3 dots, while 8 modules give exactly 2.
            int pageSize = moduleList.size();
            int pageNum = pageSize / 4;
            setIndicatorCount(pageSize % 4 > 0 ? pageNum + 1 : pageNum);

            // The label is fixed text with the module count in parentheses.
            textModulesNum.setText("我的关注(" + moduleList.size() + ")");
            moduleAdapter.setNewData(moduleList);
        }

        @Override
        public void onPageSizeChanged(int i) {
            if (i > 1) {
                layoutPoints.setVisibility(View.VISIBLE);
            } else {
                layoutPoints.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelect(int i) {
            for (int m = 0; m < indicatorViews.size(); m++) {
                indicatorViews.get(i).setImageResource(indicatorDrawables[1]);
                if (i != m) {
                    indicatorViews.get(m).setImageResource(indicatorDrawables[0]);
                }
            }
        }
    }
}
