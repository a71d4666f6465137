// Stand-in for FlexibleDivider's HorizontalDividerItemDecoration (com.yqritc:recyclerview-flexibledivider,
// not served), under the name the app uses (its other names DividerDecoration and ItemDivider
// point here).
package com.zaldaza.cloudclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of a colour and a height below each item of a vertical list except the
 * last, and leaves that much space below the item. A visibility provider can hide the line of
 * chosen positions.
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;
    /**
     * When no colour is set, this stub paints a fixed grey. The library then draws the theme's
     * android:listDivider drawable.
     */
    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    /** Says whether the divider below a position is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private final int size;
    private final Paint paint = new Paint();
    private final VisibilityProvider visibilityProvider;

    private HorizontalDivider(Builder builder) {
        this.size = builder.size;
        this.paint.setColor(builder.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.visibilityProvider = builder.visibilityProvider;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view), parent)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int size = DEFAULT_SIZE;
        private int color = DEFAULT_COLOR;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        /** Divider height in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** Divider height from a dimension resource. */
        public Builder sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        /** Divider colour as an ARGB int. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Divider colour from a colour resource. */
        public Builder colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
