/*
 * Full-screen dimmed popup with a three-column grid of five topic filters. Each bound cell
 * compares its position with filterType to set its enabled state. A tap stores the new index,
 * rebinds the grid, closes the window and reports the index minus one to the callback. Tapping the
 * dimmed area outside the grid also closes the window.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.lss.teacher.R;

import java.util.Arrays;
import java.util.List;

public class ThemeFilterWindow extends PopupWindow {
    private Context context;
    /**
     * Index into names of the current choice, starting at the first entry. It survives dismissal,
     * so reopening the same window shows the last choice.
     */
    private int filterType = 0;
    private List<String> names = Arrays.asList("全部", "求助", "分享", "真题", "灌水");

    public ThemeFilterWindow(Context context, final SelectionCallback<Integer> callback) {
        super(context);
        this.context = context;
        FrameLayout container = new FrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new AdapterListeners<String, BaseViewHolder>(R.layout.item_theme_filter, names) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                final int position = holder.getPosition();
                TextView textView = (TextView) holder.getView(R.id.text_title);
                textView.setText(item);
                // Only the cell at filterType is enabled, which is how the current choice is
                // marked.
                textView.setEnabled(filterType == position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterType = position;
                        // Rebinding every cell moves the enabled mark to the new choice.
                        notifyDataSetChanged();
                        ThemeFilterWindow.this.dismiss();
                        // the first entry means "all" and is reported as -1
                        if (callback != null) {
                            // For example, tapping the third label, at position 2, stores 2 and
                            // reports 1.
                            callback.onSelected(position - 1);
                        }
                    }
                });
            }
        });
        recyclerView.setBackgroundResource(R.drawable.bg_white_stroke_1px);
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container fills the popup, so a tap that misses every grid cell lands here and
        // closes it.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.black_alpha_50)));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int topOffset = location[1] + anchor.getHeight();
            // The height is cut to the space below the anchor so the dimmed layer starts under it.
            // With a 1920-pixel screen and an anchor ending at 300, the height becomes 1620, and
            // it stays set for later shows.
            setHeight(ScreenUtils.getScreenHeight(context) - topOffset);
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, topOffset);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
