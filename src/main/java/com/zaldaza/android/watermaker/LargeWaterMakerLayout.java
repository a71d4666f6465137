/*
 * Variant of WaterMakerLayout that draws each mark as one large, centered, tilted and faint square
 * instead of a small corner mark. requestBuildWaterMark stores a container size and rebuilds, and
 * buildLayoutParams then uses that size in place of the parent's own. Until requestBuildWaterMark
 * is called, both fields stay -1 and the square is sized from the screen width.
 */
package com.zaldaza.android.watermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldaza.android.utilcode.util.ScreenUtils;
import com.zaldaza.android.utilcode.util.SizeUtils;

public class LargeWaterMakerLayout extends WaterMakerLayout {

    /**
     * Ceiling on image opacity as a fraction, so images are never drawn above alpha 51 of 255.
     */
    public static final float FLOAT = 0.2f;

    private int containerViewWidth = -1;

    private int containerViewHeight = -1;

    public LargeWaterMakerLayout(Context context) {
        super(context);
    }

    public LargeWaterMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeWaterMakerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void requestBuildWaterMark(int containerViewWidth, int containerViewHeight) {
        this.containerViewWidth = containerViewWidth;
        this.containerViewHeight = containerViewHeight;
        buildWaterMark();
    }

    @Override
    protected RelativeLayout.LayoutParams buildLayoutParams(WaterInfo info) {
        // The side of the square is 60% of the smaller container dimension: a 1000x800 container
        // gives min(600, 480) = 480. If either dimension is unknown, min yields 0 and the screen
        // fallback below is used.
        int width = containerViewWidth > 0 ? (int) (containerViewWidth * 0.6) : 0;
        int height = containerViewHeight > 0 ? (int) (containerViewHeight * 0.6) : 0;
        width = Math.min(width, height);
        if (width <= 0) {
            // fall back to the screen width when the container size is unknown
            width = (int) (ScreenUtils.getScreenWidth() * 0.6);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = SizeUtils.dp2px(24.f);
        return layoutParams;
    }

    @Override
    protected ImageView createImageView(ImageWaterInfo info) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(info.getBitmap());
        // The opacity field is read as a transparency percent, then capped. A value of 30 gives
        // 0.7, which is capped to 0.2 (alpha 51). A value of 90 gives 0.1 (alpha 25). A null value
        // uses the cap directly.
        float opacity = info.getOpacity() == null ? FLOAT : 1.f - info.getOpacity() / 100.f;
        if (opacity > FLOAT) {
            opacity = FLOAT;
        }
        imageView.setImageAlpha((int) (opacity * 0xFF));
        // A fixed -30 degree tilt, with no dependence on the info's position.
        imageView.setRotation(-30);
        return imageView;
    }

}
