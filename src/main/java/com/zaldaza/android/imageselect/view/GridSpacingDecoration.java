/*
 * Sets the spacing around each item of a grid-style RecyclerView so that every column gets the
 * same total horizontal gap and the outer edges get the full spacing. getItemOffsets reads the
 * span index and span size from grid or staggered layout params and splits spacing across the
 * columns in steps of spacingStep. Every item gets a top gap, and only the last row gets a bottom
 * gap. For grid layouts, the size of that last row is cached in lastRowCount.
 */
package com.zaldaza.android.imageselect.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private int spacingStep;
    /**
     * -1 never equals a real item count, so the first grid item laid out always computes
     * lastRowCount.
     */
    private int lastItemCount = -1;
    private int lastRowCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.spacingStep = spacing / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemCount = state.getItemCount();
        int position = params.getViewLayoutPosition();
        int spanSize = 1;
        int spanIndex = 0;

        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            spanSize = gridParams.getSpanSize();
            spanIndex = gridParams.getSpanIndex();

            // Count how many items sit in the last row
            if ((position == 0 || lastItemCount != itemCount) && spanCount > 1) {
                lastRowCount = 0;
                int itemPosition = itemCount - spanCount;
                while (itemPosition < itemCount) {
                    int pindex = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(itemPosition, spanCount);
                    if (pindex == 0) {
                        lastRowCount = 1;
                    } else {
                        lastRowCount++;
                    }
                    itemPosition++;
                }

                if (lastItemCount != itemCount) {
                    lastItemCount = itemCount;
                    // Items laid out before the count changed keep their old bottom offsets, so a
                    // posted invalidate makes them all recompute after this pass.
                    if (position != 0) {
                        parent.post(() -> parent.invalidateItemDecorations());
                    }
                }
            }
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params;
            if (staggeredParams.isFullSpan()) {
                // When staggeredParams.isFullSpan() is true the item is treated as covering every span.
                spanSize = spanCount;
            }
            spanIndex = staggeredParams.getSpanIndex();
        }

        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) {
            return;
        }

        // Example: spacing 12 and 3 spans give a step of 4. Span 0 gets left 12 and right 4, span
        // 1 gets 8 and 8, and span 2 gets 4 and 12, so each column totals 16.
        outRect.left = spacing - spacingStep * spanIndex;
        outRect.right = (spacingStep) + spacingStep * (spanIndex + spanSize - 1);
        // lastRowCount is never computed for one span, so the last item is checked directly.
        if (spanCount == 1 && position == itemCount - 1) {
            outRect.bottom = spacing;
        } else if (position >= itemCount - lastRowCount && position < itemCount) {
            outRect.bottom = spacing;//保证最后一行也有分割线
        }

        // Rows are separated by this top offset alone.
        outRect.top = spacing;
    }
}
