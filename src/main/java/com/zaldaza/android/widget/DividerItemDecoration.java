/*
 * Gives every row but the last an extra bottom offset in getItemOffsets and paints the divider
 * into that gap in onDraw. Both use isLast and the divider's intrinsic height, so the space
 * reserved and the space painted match. With no divider, nothing is reserved or drawn.
 */
package com.zaldaza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a divider under every row of a vertical RecyclerView except the last one, inset by the
 * list's horizontal padding. Each row gets room for the divider's intrinsic height.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    /**
     * Uses the theme's list divider (android:listDivider), read with attrs when given.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after reading, since obtainStyledAttributes hands out
        // pooled arrays.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The left and right edges come from the list's padding, so the divider spans the content
        // width, not each row's margins.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts under the row's bottom margin and follows its translationY, so the divider
            // moves with animated rows; e.g. bottom 200, margin 4, translation 0 and intrinsic
            // height 2 give bounds from 204 to 206.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A row being removed has NO_POSITION and, like a missing adapter, counts as last, so it
        // gets no divider.
        int position = parent.getChildAdapterPosition(child);
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }
}
