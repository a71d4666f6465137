// Stand-in for com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager (com.lsjwzh:recyclerviewpager, not served).
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (with a LinearLayoutManager) that stops with one item centred, like a pager. A
 * drag turns to the neighbour item once it moved more than the trigger offset (a fraction of the
 * item size); a fling turns one item (or more when single page fling is off). Listeners are told
 * when the centred item changes.
 */
public class RecyclerViewPager extends RecyclerView {

    /** Told the old and the new centred position when the pager settles on another item. */
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private boolean singlePageFling;
    private float triggerOffset = 0.25f;
    private int currentPosition;
    private int dragStartPosition = NO_POSITION;
    private boolean dragged;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    /** Adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        View center = centerChild();
        if (center != null) {
            int position = getChildAdapterPosition(center);
            if (position != NO_POSITION) {
                return position;
            }
        }
        return currentPosition;
    }

    private boolean horizontal() {
        LayoutManager lm = getLayoutManager();
        return lm == null || lm.canScrollHorizontally();
    }

    private int contentCenter() {
        return horizontal() ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }

    private int childCenter(View child) {
        return horizontal() ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
    }

    private View centerChild() {
        View closest = null;
        int best = Integer.MAX_VALUE;
        int center = contentCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private int clampPosition(int position) {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return Math.max(0, Math.min(position, count - 1));
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        Adapter adapter = getAdapter();
        int velocity = horizontal() ? velocityX : velocityY;
        if (adapter == null || adapter.getItemCount() == 0 || Math.abs(velocity) < getMinFlingVelocity()) {
            return false;
        }
        int start = dragStartPosition != NO_POSITION ? dragStartPosition : getCurrentPosition();
        int pages = singlePageFling ? 1 : 1 + Math.abs(velocity) / 5000;
        dragged = false;
        dragStartPosition = NO_POSITION;
        smoothScrollToPosition(clampPosition(start + (velocity > 0 ? pages : -pages)));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            if (!dragged) {
                dragged = true;
                dragStartPosition = getCurrentPosition();
            }
        } else if (state == SCROLL_STATE_IDLE) {
            View center = centerChild();
            if (center == null) {
                return;
            }
            int position = getChildAdapterPosition(center);
            int target = position;
            if (dragged) {
                dragged = false;
                target = targetAfterDrag(position);
                dragStartPosition = NO_POSITION;
            }
            if (target != position || needsScroll(center)) {
                if (target != position || canScrollToCenter(center)) {
                    smoothScrollToPosition(target);
                    return;
                }
            }
            if (position != NO_POSITION && position != currentPosition) {
                int old = currentPosition;
                currentPosition = position;
                for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
                    listener.OnPageChanged(old, position);
                }
            }
        }
    }

    private boolean needsScroll(View child) {
        return Math.abs(childCenter(child) - contentCenter()) > 1;
    }

    private boolean canScrollToCenter(View child) {
        int direction = childCenter(child) > contentCenter() ? 1 : -1;
        return horizontal() ? canScrollHorizontally(direction) : canScrollVertically(direction);
    }

    private int targetAfterDrag(int centerPosition) {
        if (dragStartPosition == NO_POSITION) {
            return centerPosition;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(dragStartPosition);
        if (holder == null) {
            return centerPosition;
        }
        View start = holder.itemView;
        int size = horizontal() ? start.getWidth() : start.getHeight();
        int moved = contentCenter() - childCenter(start);
        if (moved > triggerOffset * size) {
            return clampPosition(dragStartPosition + 1);
        } else if (moved < -triggerOffset * size) {
            return clampPosition(dragStartPosition - 1);
        }
        return dragStartPosition;
    }

    /** Scrolls until the item at position is centred. */
    @Override
    public void smoothScrollToPosition(int position) {
        final LayoutManager lm = getLayoutManager();
        if (lm == null || position == NO_POSITION) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                if (!lm.canScrollHorizontally()) {
                    return 0;
                }
                return contentCenter() - (lm.getDecoratedLeft(view) + lm.getDecoratedRight(view)) / 2;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                if (!lm.canScrollVertically()) {
                    return 0;
                }
                return contentCenter() - (lm.getDecoratedTop(view) + lm.getDecoratedBottom(view)) / 2;
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }
}
