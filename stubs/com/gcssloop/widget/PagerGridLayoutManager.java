// Stand-in for pager-layoutmanager's PagerGridLayoutManager (com.gcssloop.widget:pager-layoutmanager, not served).
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns, one page per RecyclerView size, the pages side by
 * side (HORIZONTAL) or stacked (VERTICAL). Tells its {@link PageListener} the page count and the
 * page shown. Use with {@link PagerGridSnapHelper} to stop on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /** Told the page count when it changes and the index of the page shown when it changes. */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;
    private int offset;
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;
    private final Rect itemRect = new Rect();

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns below 1 are raised to 1 here, so onePageSize is never zero. The library
        // only annotates the 1..100 range. This stub also has none of the library's page-turning
        // methods (prePage, nextPage, scrollToPage and their smooth forms), so pages change only
        // by scrolling or snapping.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int usableWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int usableHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    int pageLength() {
        return orientation == HORIZONTAL ? usableWidth() : usableHeight();
    }

    int onePageSize() {
        return onePageSize;
    }

    int offset() {
        return offset;
    }

    boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    int totalPages() {
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int maxOffset() {
        return Math.max(0, (totalPages() - 1) * pageLength());
    }

    /** Item rect in the coordinates of the whole strip of pages (before scrolling). */
    private void computeItemRect(int position, Rect out) {
        int itemWidth = usableWidth() / columns;
        int itemHeight = usableHeight() / rows;
        int page = position / onePageSize;
        int index = position % onePageSize;
        int left = (index % columns) * itemWidth;
        int top = (index / columns) * itemHeight;
        if (orientation == HORIZONTAL) {
            left += page * usableWidth();
        } else {
            top += page * usableHeight();
        }
        out.set(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            updatePages();
            return;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        updatePages();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int length = pageLength();
        if (length > 0) {
            int firstPage = offset / length;
            int lastPage = (offset + length - 1) / length;
            int end = Math.min(getItemCount(), (lastPage + 1) * onePageSize);
            int itemWidth = usableWidth() / columns;
            int itemHeight = usableHeight() / rows;
            for (int i = firstPage * onePageSize; i < end; i++) {
                computeItemRect(i, itemRect);
                int left = itemRect.left - (orientation == HORIZONTAL ? offset : 0);
                int top = itemRect.top - (orientation == VERTICAL ? offset : 0);
                if (left >= usableWidth() || left + itemWidth <= 0
                        || top >= usableHeight() || top + itemHeight <= 0) {
                    continue;
                }
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, usableWidth() - itemWidth, usableHeight() - itemHeight);
                layoutDecorated(view, getPaddingLeft() + left, getPaddingTop() + top,
                        getPaddingLeft() + left + itemWidth, getPaddingTop() + top + itemHeight);
            }
        }
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int newOffset = Math.max(0, Math.min(maxOffset(), offset + delta));
        int consumed = newOffset - offset;
        offset = newOffset;
        if (consumed != 0) {
            fill(recycler);
            updatePages();
        }
        return consumed;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int target = (targetPosition / onePageSize) * pageLength();
        float direction = Integer.signum(target - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private void updatePages() {
        int pages = totalPages();
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
        int length = pageLength();
        int page = length > 0 ? (offset + length / 2) / length : 0;
        if (pages > 0 && page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }
}
