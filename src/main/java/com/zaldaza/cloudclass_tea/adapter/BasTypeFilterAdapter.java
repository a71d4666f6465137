/*
 * Shows BasTypeVO filter chips and highlights the chip whose type code matches selectedCode.
 * setSelectedCode and resetSelection change that code and redraw every row, and convert compares
 * each item's code with it to pick the text color and background. When the list uses a grid, each
 * chip's width in spans follows the length of its name.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class BasTypeFilterAdapter extends AdapterListeners<BasTypeVO, BaseViewHolder> {

    /**
     * Code of the highlighted chip. "0" is both the starting value and the reset value, so an item
     * whose code is "0" is highlighted until another is chosen.
     */
    private String selectedCode = "0";

    public BasTypeFilterAdapter(List<BasTypeVO> list) {
        super(R.layout.item_stu_filter, list);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must be redrawn.
        notifyDataSetChanged();
    }

    public void resetSelection() {
        selectedCode = "0";
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span lookup; any other layout manager is left as it
        // is.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    BasTypeVO filter = getItem(position);
                    // Name length is rounded up to even and capped at manager.getSpanCount(). A 3-character
                    // name takes 4 spans and a 2-character one takes 2.
                    int length = filter.getTypeName().length();
                    if (length % 2 != 0) {
                        length += 1;
                    }
                    return length > manager.getSpanCount() ? manager.getSpanCount() : length;
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BasTypeVO filter) {
        holder.setText(R.id.text_title, filter.getTypeName());
        // The comparison is called on the item's code, so every item needs a non-null type code.
        if (filter.getTypeCode().equals(selectedCode)) {
            holder.setTextColor(R.id.text_title, Color.parseColor("#01C0A5"))
                    .setBackgroundRes(R.id.text_title, R.drawable.bg_filter_green);
        } else {
            holder.setTextColor(R.id.text_title, Color.parseColor("#575757"))
                    .setBackgroundRes(R.id.text_title, R.drawable.bg_filter_gray);
        }
    }
}
