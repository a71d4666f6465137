// Stand-in for the vendored copy of AigeStudio's WheelPicker (com.aigestudio.wheelpicker, source
// not in the tree), in the package the app uses.
package com.zaldaza.android.widget.WheelPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items (String.valueOf of each data item). Dragging or flinging turns
 * it; it always comes to rest with one item in the middle, which becomes the selected item. With
 * curved on, items are drawn as on a drum.
 */
public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** Told the scroll offset while turning, the selected position and the scroll state. */
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private final int itemSpace;

    private List data = new ArrayList();
    private int visibleItemCount = 7;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private boolean curved;
    private boolean sameWidth;
    private int selectedItemPosition;
    private int currentItemPosition;
    private int scrollOffsetY;
    private int scrollState = SCROLL_STATE_IDLE;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minimumFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = conf.getScaledMaximumFlingVelocity();
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        int position = Math.max(0, Math.min(selectedItemPosition, this.data.size() - 1));
        setSelectedItemPosition(position);
        requestLayout();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        selectedItemPosition = position;
        currentItemPosition = position;
        scrollOffsetY = position * itemHeight();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Position of the item in the middle now (while turning too). */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setVisibleItemCount(int count) {
        // Here the count is only clamped to at least 1, and an even count stays even; AigeStudio's
        // WheelPicker throws below 2 and raises an even count to the next odd one.
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Text size in pixels. */
    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        scrollOffsetY = selectedItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        requestLayout();
        invalidate();
    }

    /** true measures only the first item for the width (all items are as wide). */
    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        requestLayout();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    private int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(fm.bottom - fm.top) + itemSpace);
    }

    private float drumRadius() {
        return (float) (visibleItemCount * itemHeight() / Math.PI);
    }

    private String textAt(int position) {
        return String.valueOf(data.get(position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        if (!data.isEmpty()) {
            if (sameWidth) {
                textWidth = paint.measureText(textAt(0));
            } else {
                for (int i = 0; i < data.size(); i++) {
                    textWidth = Math.max(textWidth, paint.measureText(textAt(i)));
                }
            }
        }
        int contentHeight = curved ? (int) (2 * drumRadius()) : visibleItemCount * itemHeight();
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int middle = Math.round(scrollOffsetY / (float) itemHeight);
        int half = visibleItemCount / 2 + 2;
        float radius = drumRadius();
        for (int position = middle - half; position <= middle + half; position++) {
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float distance = position * itemHeight - scrollOffsetY;
            float y = centerY + distance;
            float scale = 1f;
            // Curving here only squeezes each item vertically by the cosine of its drum angle and
            // fades it; AigeStudio's WheelPicker turns items in 3D with a Camera.
            if (curved) {
                double angle = distance / radius;
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = centerY + (float) (radius * Math.sin(angle));
                scale = (float) Math.cos(angle);
            }
            boolean selected = Math.abs(distance) < itemHeight / 2f;
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            if (curved) {
                paint.setAlpha((int) (Math.max(0.2f, scale) * (paint.getColor() >>> 24)));
            }
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(textAt(position), centerX, y + baselineShift, paint);
            canvas.restore();
        }
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight());
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(state);
            }
        }
    }

    private void moveTo(int offset) {
        scrollOffsetY = offset;
        int position = Math.round(offset / (float) itemHeight());
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(offset);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    removeCallbacks(scrollRunnable);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(event.getY() - downY) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int half = itemHeight() / 2;
                    int offset = scrollOffsetY + Math.round(lastY - event.getY());
                    // A drag stops half an item past either end, and the settle on release clamps
                    // to the first or last item; there is no cyclic wheel as with AigeStudio's
                    // setCyclic.
                    moveTo(Math.max(-half, Math.min(maxOffset() + half, offset)));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    int itemHeight = itemHeight();
                    if (Math.abs(velocity) > minimumFlingVelocity) {
                        scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                    } else {
                        int end = Math.round(scrollOffsetY / (float) itemHeight) * itemHeight;
                        end = Math.max(0, Math.min(maxOffset(), end));
                        scroller.startScroll(0, scrollOffsetY, 0, end - scrollOffsetY, 250);
                    }
                    setScrollState(SCROLL_STATE_SCROLLING);
                    removeCallbacks(scrollRunnable);
                    postOnAnimation(scrollRunnable);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the wheel along the scroller one frame at a time, then settles on the middle item. */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollState != SCROLL_STATE_SCROLLING) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.getCurrY());
                postOnAnimation(this);
            } else {
                selectedItemPosition = currentItemPosition;
                scrollOffsetY = selectedItemPosition * itemHeight();
                invalidate();
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelSelected(selectedItemPosition);
                }
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };
}
