/*
 * RelativeLayout that always measures itself as a square, using its measured width for both width
 * and height.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomLayout extends RelativeLayout {
    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec's size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED; e.g. an EXACTLY 720 width spec gives 720, and super then measures the
        // layout and its children with 720×720 EXACTLY, ignoring the height spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width_size = getMeasuredWidth();
        int height_size = getMeasuredHeight();

        // 宽高都按测得的宽度精确测量，使布局成为正方形
        final int width = View.MeasureSpec.makeMeasureSpec(width_size, View.MeasureSpec.EXACTLY);
        super.onMeasure(width, width);
    }
}
