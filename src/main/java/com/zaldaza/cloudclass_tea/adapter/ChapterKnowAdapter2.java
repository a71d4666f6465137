/*
 * Flattens a list of ChapterVo, each followed by its KnowVO entries, into one mixed list that a
 * RecyclerView shows as two kinds of row. setChapters rebuilds that list and refreshes the view.
 * getItemViewType picks the row kind from each entry's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it in. Tapping a KnowVO row's name opens
 * ResourcePublishActivity with the ids given to the constructor, the know id and pageSource, then
 * finishes the host activity. Tapping its arrow opens CommonTextActivity with the know name.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.base.CommonTextActivity;
import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.ui.teach.res.ResourcePublishActivity;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterKnowAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String courseId;
    private String gradeId;
    private String classId;
    /**
     * Holds ChapterVo and KnowVO objects in display order, so one position indexes both this list
     * and the adapter; for example, chapter A with two knows and chapter B with one give [A, k1,
     * k2, B, k3], which is five rows.
     */
    private List<Object> chapterItems = new ArrayList<>();
    private Activity hostActivity;
    private String pageSource;

    public enum ItemType {
        CHAPTER, KNOW
    }

    public ChapterKnowAdapter2(Activity hostActivity, String courseId, String gradeId, String classId, String pageSource) {
        this.courseId = courseId;
        this.gradeId = gradeId;
        this.classId = classId;
        this.hostActivity = hostActivity;
        this.pageSource = pageSource;
    }

    /**
     * Replaces all content by adding each chapter and then all of its getList() entries right
     * after it, so a chapter row always comes just before its own items. Neither the argument nor
     * any getList() result may be null, because the for-each loop and addAll throw on null.
     */
    public void setChapters(List<ChapterVo> chapters) {
        this.chapterItems.clear();
        for (ChapterVo vo : chapters) {
            this.chapterItems.add(vo);
            List<KnowVO> knows = vo.getList();
            this.chapterItems.addAll(knows);
        }
        // A full refresh is used because setChapters can shift the position of every row.
        this.notifyDataSetChanged();
    }

    /**
     * Holds the chapter header row: the top divider line and the chapter name.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        View dividerView;
        TextView nameView;

        public ChapterViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.divider_line_top);
            nameView = (TextView) view.findViewById(R.id.text_chapter_name);
        }

    }

    /**
     * Holds a KnowVO row; clicks on both the arrow and the name go to the one onClick below, which
     * tells them apart by view id.
     */
    class KnowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView arrowView;
        TextView nameView;
        RelativeLayout expandLayout;

        public KnowViewHolder(View view) {
            super(view);
            arrowView = (ImageView) view.findViewById(R.id.image_right_arrow);
            arrowView.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.text_know_name);
            nameView.setOnClickListener(this);
            expandLayout = (RelativeLayout) view.findViewById(R.id.layout_expand);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            Object itemTag = chapterItems.get(position);
            // Only KnowVO entries react, so a click that resolves to a chapter entry returns
            // without doing anything.
            if (!(itemTag instanceof KnowVO)) {
                return;
            }

            KnowVO vo = (KnowVO) itemTag;
            switch (view.getId()) {
                case R.id.image_right_arrow: {
                    CommonTextActivity.start(view.getContext(), "", vo.getKnowName());
                    break;
                }
                case R.id.text_know_name: {
                    // The two empty strings fill two arguments of ResourcePublishActivity.start
                    // that this list does not supply.
                    ResourcePublishActivity.start(view.getContext(), courseId, gradeId, "", "", vo.getKnowId(), classId, pageSource);
                    // The host is finished after the launch, so pressing back from the new screen
                    // does not come back to this list.
                    hostActivity.finish();
                    break;
                }
                default:
                    break;
            }

        }

    }

    /**
     * Any view type other than the CHAPTER ordinal gets a know row, so the layout depends wholly
     * on what getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // the chapter view type is the one declared by ChapterKnowAdapter
        if (viewType == ChapterKnowAdapter.ItemType.CHAPTER.ordinal()) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter_name, viewGroup, false);
            return new ChapterViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_know_detail, viewGroup, false);
            return new KnowViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) viewHolder;
            ChapterVo vo = (ChapterVo) chapterItems.get(position);
            chapterViewHolder.nameView.setText(vo.getChapterName());
            // The top divider is hidden only on the first row, so the list does not open with a
            // line, while later chapter rows keep it to mark where they start.
            if (position == 0) {
                chapterViewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                chapterViewHolder.dividerView.setVisibility(View.VISIBLE);
            }

        } else if (viewHolder instanceof KnowViewHolder) {
            KnowViewHolder knowViewHolder = (KnowViewHolder) viewHolder;
            KnowVO vo = (KnowVO) chapterItems.get(position);
            knowViewHolder.nameView.setText(vo.getKnowName());

            // Measures the full name in pixels with the TextView's own paint, and px2dp then turns
            // that into dp. A width over 210 shows the arrow, for example 240 shows it and 180
            // hides it. INVISIBLE keeps the arrow's space in the layout.
            float unitWidth = Layout.getDesiredWidth(knowViewHolder.nameView.getText().toString(),
                    0, knowViewHolder.nameView.getText().length(), knowViewHolder.nameView.getPaint());
            int unit = ScreenUtils.px2dp(knowViewHolder.nameView.getContext(), unitWidth);
            if (unit > 210) {
                knowViewHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                knowViewHolder.arrowView.setVisibility(View.INVISIBLE);
            }

            // Every bind collapses the expand layout, so a recycled row never carries an expanded
            // state over from another item.
            knowViewHolder.expandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return chapterItems == null ? 0 : chapterItems.size();
    }

    /**
     * ChapterVo entries map to the CHAPTER ordinal of ChapterKnowAdapter.ItemType, the same value
     * onCreateViewHolder tests. All other entries map to this class's KNOW ordinal.
     */
    @Override
    public int getItemViewType(int position) {
        if (chapterItems.get(position) instanceof ChapterVo) {
            return ChapterKnowAdapter.ItemType.CHAPTER.ordinal();
        } else {
            return ItemType.KNOW.ordinal();
        }
    }
}
