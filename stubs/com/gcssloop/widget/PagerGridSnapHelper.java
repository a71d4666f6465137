// Stand-in for pager-layoutmanager's PagerGridSnapHelper (com.gcssloop.widget:pager-layoutmanager, not served).
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Makes a RecyclerView laid out by {@link PagerGridLayoutManager} stop on whole pages: a fling
 * turns one page in its direction, a drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int page = layoutManager.getPosition(targetView) / manager.onePageSize();
            int distance = page * manager.pageLength() - manager.offset();
            out[manager.isHorizontal() ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.pageLength();
        if (length <= 0) {
            return null;
        }
        int page = (manager.offset() + length / 2) / length;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getPosition(child) / manager.onePageSize() == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.pageLength();
        if (length <= 0) {
            return RecyclerView.NO_POSITION;
        }
        // This stub has no minimum fling speed. Any positive velocity moves one page on, and any
        // other velocity stays on the page at or before the offset. The library turns a page only
        // past its fling threshold, and back only below the negative threshold.
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        int page = manager.offset() / length;
        if (velocity > 0) {
            page++;
        }
        page = Math.max(0, Math.min(page, manager.totalPages() - 1));
        return Math.min(page * manager.onePageSize(), layoutManager.getItemCount() - 1);
    }
}
