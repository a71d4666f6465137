// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (com.github.Aspsine:SwipeToLoadLayout, not served).
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a refresh header, the scrolling target and a load-more footer. Pulling the target down
 * when it is at its top shows the header (a release past the header's height starts a refresh);
 * pulling up at its bottom shows the footer the same way. setRefreshing(true) and
 * setLoadingMore(true) start the same states from code and call the listeners.
 * <p>
 * Children are found by the ids swipe_refresh_header, swipe_target and swipe_load_more_footer,
 * else by type (a {@link SwipeRefreshHeaderLayout}, a {@link SwipeLoadMoreFooterLayout}, and the
 * first other child as target).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_RETURNING = 4;

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 200L;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;

    private int status = STATUS_DEFAULT;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    private float dragOffset;
    private boolean pullDown;
    private boolean dragging;
    private float downY;
    private float lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are never read here, so the library's styled attributes have no effect, such
     * as the swipe style, drag ratio, offsets and durations. The header and footer always move
     * with the target, as in the library's classic style.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * true starts a refresh (header shown, onRefresh called) when idle; false completes a running
     * refresh and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (headerView == null || (status != STATUS_DEFAULT && status != STATUS_RETURNING)) {
                return;
            }
            cancelAnimation();
            pullDown = true;
            header().onPrepare();
            startRefresh();
        } else if (status == STATUS_REFRESHING) {
            header().onComplete();
            returnToStart(true);
        }
    }

    /**
     * true starts loading more (footer shown, onLoadMore called) when idle and enabled; false
     * completes it and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (footerView == null || !loadMoreEnabled
                    || (status != STATUS_DEFAULT && status != STATUS_RETURNING)) {
                return;
            }
            cancelAnimation();
            pullDown = false;
            footer().onPrepare();
            startLoadMore();
        } else if (status == STATUS_LOADING_MORE) {
            footer().onComplete();
            returnToStart(true);
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        animateTo(headerHeight(), false, null);
        if (headerView != null) {
            header().onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        animateTo(-footerHeight(), false, null);
        if (footerView != null) {
            footer().onLoadMore();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void returnToStart(boolean complete) {
        status = STATUS_RETURNING;
        final boolean header = pullDown;
        animateTo(0, complete, new Runnable() {
            @Override
            public void run() {
                status = STATUS_DEFAULT;
                if (header && headerView != null) {
                    header().onReset();
                } else if (!header && footerView != null) {
                    footer().onReset();
                }
            }
        });
    }

    private void animateTo(int target, final boolean complete, final Runnable end) {
        cancelAnimation();
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofInt(offset, target);
        anim.setDuration(ANIMATION_DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), complete, true);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator anim = animator;
            animator = null;
            anim.cancel();
        }
    }

    private void moveTo(int newOffset, boolean complete, boolean automatic) {
        offset = newOffset;
        layoutChildren();
        if (pullDown && headerView != null) {
            header().onMove(offset, complete, automatic);
        } else if (!pullDown && footerView != null) {
            footer().onMove(offset, complete, automatic);
        }
    }

    private SwipeRefreshHeaderLayout header() {
        return (SwipeRefreshHeaderLayout) headerView;
    }

    private SwipeLoadMoreFooterLayout footer() {
        return (SwipeLoadMoreFooterLayout) footerView;
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = childById("swipe_refresh_header");
        targetView = childById("swipe_target");
        footerView = childById("swipe_load_more_footer");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == targetView || child == footerView) {
                continue;
            }
            if (headerView == null && child instanceof SwipeRefreshHeaderLayout) {
                headerView = child;
            } else if (footerView == null && child instanceof SwipeLoadMoreFooterLayout) {
                footerView = child;
            } else if (targetView == null) {
                targetView = child;
            }
        }
        if (!(headerView instanceof SwipeRefreshHeaderLayout)) {
            headerView = null;
        }
        if (!(footerView instanceof SwipeLoadMoreFooterLayout)) {
            footerView = null;
        }
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (targetView != null) {
            measureChild(targetView, widthMeasureSpec, heightMeasureSpec);
            width += targetView.getMeasuredWidth();
            height += targetView.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (headerView != null) {
            measureChild(headerView, childWidthSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, childWidthSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (animator == null) {
            // A refresh started before the first layout shows the header once it is measured.
            if (status == STATUS_REFRESHING) {
                offset = headerHeight();
            } else if (status == STATUS_LOADING_MORE) {
                offset = -footerHeight();
            }
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int targetHeight = 0;
        if (targetView != null) {
            targetHeight = targetView.getMeasuredHeight();
            targetView.layout(left, top + offset, left + targetView.getMeasuredWidth(),
                    top + offset + targetHeight);
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + offset - h, left + headerView.getMeasuredWidth(), top + offset);
        }
        if (footerView != null) {
            int fTop = top + targetHeight + offset;
            footerView.layout(left, fTop, left + footerView.getMeasuredWidth(),
                    fTop + footerView.getMeasuredHeight());
        }
    }

    private boolean tryStartDrag(float y) {
        if (status != STATUS_DEFAULT || targetView == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && headerView != null && !targetView.canScrollVertically(-1)) {
            pullDown = true;
            header().onPrepare();
        } else if (dy < -touchSlop && footerView != null && loadMoreEnabled
                && !targetView.canScrollVertically(1)) {
            pullDown = false;
            footer().onPrepare();
        } else {
            return false;
        }
        dragging = true;
        status = STATUS_SWIPING;
        dragOffset = 0;
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev.getY())) {
                    return true;
                }
                float y = ev.getY();
                dragOffset += (y - lastY) * DRAG_RATE;
                lastY = y;
                int max = Math.max(getHeight() / 2, pullDown ? headerHeight() : footerHeight());
                dragOffset = pullDown ? Math.max(0, Math.min(max, dragOffset))
                        : Math.min(0, Math.max(-max, dragOffset));
                moveTo((int) dragOffset, false, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        dragging = false;
        if (pullDown) {
            int h = headerHeight();
            if (h > 0 && offset >= h) {
                header().onRelease();
                startRefresh();
                return;
            }
        } else {
            int h = footerHeight();
            if (h > 0 && -offset >= h) {
                footer().onRelease();
                startLoadMore();
                return;
            }
        }
        returnToStart(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Jumps to the end so a return to start still resets the state.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
