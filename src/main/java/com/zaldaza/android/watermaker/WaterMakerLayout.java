/*
 * FrameLayout that overlays watermarks on its content through a RelativeLayout that is added
 * lazily. That RelativeLayout holds one ImageView per ImageWaterInfo and one TextView per
 * TextWaterInfo. setWaterInfo stores the list and discards cached views. buildWaterMark then runs
 * after each setWaterInfo and after every size change, reusing cached views and recomputing their
 * layout params. Params come from a chain of three steps: createLayoutParams sizes the mark,
 * processWaterLocation pins a corner, and processWaterMargin insets it. Subclasses override these
 * steps, or the whole chain as LargeWaterMakerLayout does. getWaterParentView chooses the
 * container that the overlay joins and is measured against.
 */
package com.zaldaza.android.watermaker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.utilcode.util.SizeUtils;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterMakerLayout extends FrameLayout {

    /**
     * Created on the first build with entries, then kept and cleared on each rebuild.
     */
    protected RelativeLayout waterLayout;

    private List<WaterInfo> waterInfos;

    /**
     * WaterInfo does not override equals or hashCode, so views are keyed by instance identity.
     * Changing a cached info's fields in place is not reflected until setWaterInfo clears this
     * map.
     */
    private Map<WaterInfo, View> waterInfoViewMap = new HashMap<>();

    public WaterMakerLayout(Context context) {
        super(context);
    }

    public WaterMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMakerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaterInfo(List<WaterInfo> infos) {
        waterInfos = infos;
        // Dropping the cache forces new views, so the current text, bitmap and opacity of each
        // info are used.
        waterInfoViewMap.clear();
        buildWaterMark();
    }

    /**
     * Ratio-based sizes need the laid-out parent, so the marks are rebuilt after each new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the rebuild until after the current layout pass, so the parent sizes read
        // in createLayoutParams are the new ones.
        post(this::buildWaterMark);
    }

    protected void buildWaterMark() {
        // With no entries, the method returns before touching waterLayout, so views from an
        // earlier build are not removed here.
        if (waterInfos == null || waterInfos.isEmpty())
            return;

        if (waterLayout == null) {
            waterLayout = new RelativeLayout(getContext());
            // Added after the existing children, so the overlay draws above them.
            getWaterParentView().addView(waterLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        waterLayout.removeAllViews();

        for (WaterInfo info : waterInfos) {
            RelativeLayout.LayoutParams layoutParams = buildLayoutParams(info);
            // A null from the params chain skips the entry. The base createLayoutParams never
            // returns null, so only overrides can trigger this.
            if (layoutParams == null) {
                continue;
            }

            if (info instanceof ImageWaterInfo) {
                ImageWaterInfo imageWaterInfo = (ImageWaterInfo) info;
                ImageView waterImage = (ImageView) waterInfoViewMap.get(info);
                if (waterImage == null) {
                    waterImage = createImageView(imageWaterInfo);
                    waterInfoViewMap.put(info, waterImage);
                }

                // addView throws if the child still has a parent, so a cached view is detached
                // before it is re-added.
                waterLayout.removeView(waterImage);
                waterLayout.addView(waterImage, layoutParams);
                // Runs on every rebuild, including for cached views, after the view has been
                // attached with its params.
                ImageLoader.getInstance().loadCircleImage(waterImage, imageWaterInfo.getPath());
            } else if (info instanceof TextWaterInfo) {
                TextView textView = (TextView) waterInfoViewMap.get(info);
                if (textView == null) {
                    textView = new TextView(getContext());
                    // Text, size, color and gravity are set only when the view is first created.
                    textView.setText(((TextWaterInfo) info).getText());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
                    textView.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.md_white));
                    textView.setGravity(Gravity.END);
                    waterInfoViewMap.put(info, textView);
                }

                waterLayout.removeView(textView);
                waterLayout.addView(textView, layoutParams);
            }
        }
    }

    protected ImageView createImageView(ImageWaterInfo info) {
        ImageView imageView = new ImageView(getContext());
        // The position must be non-null, because switching on a null enum throws
        // NullPointerException. Left corners use FIT_START and right corners FIT_END, so the
        // bitmap hugs the side of its box nearest its corner.
        switch (info.getPosition()) {
            case LEFT_BOTTOM:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case LEFT_TOP:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case RIGHT_BOTTOM:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case RIGHT_TOP:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
        }
        imageView.setImageBitmap(info.getBitmap());
        // Opacity is a transparency percent with no clamping. Null gives 1.0, fully opaque at
        // alpha 255. A value of 40 gives 0.6, alpha 153. A value of 100 gives alpha 0.
        float opacity = info.getOpacity() == null ? 0 : info.getOpacity();
        opacity = 1.f - opacity / 100.f;
        imageView.setImageAlpha((int) (opacity * 0xFF));
        return imageView;
    }

    protected RelativeLayout.LayoutParams buildLayoutParams(WaterInfo info) {
        // The corner and margin steps run only when sizing produced params. LargeWaterMakerLayout
        // replaces this whole method, so neither step applies there.
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(info);
        if (layoutParams != null) {
            processWaterLocation(layoutParams, info);
            processWaterMargin(layoutParams, info);
        }
        return layoutParams;
    }

    protected RelativeLayout.LayoutParams createLayoutParams(WaterInfo info) {
        ViewGroup parentView = getWaterParentView();
        // Before layout these sizes are 0, so a positive ratio then yields a size of 0 until
        // onSizeChanged rebuilds the marks.
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // With a 1080 px wide parent, a widthRatio of 0.3 gives 324 px. A zero or negative ratio
        // keeps WRAP_CONTENT.
        if (info.getWidthRatio() > 0) {
            width = (int) (parentWidth * info.getWidthRatio());
        }

        if (info.getHeightRatio() > 0) {
            height = (int) (parentHeight * info.getHeightRatio());
        }

        return new RelativeLayout.LayoutParams(width, height);
    }

    protected void processWaterLocation(RelativeLayout.LayoutParams layoutParams, WaterInfo info) {
        WaterInfo.Position position = info.getPosition();
        // Like createImageView, this needs a non-null position, or the switch throws
        // NullPointerException.
        switch (position) {
            case LEFT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case LEFT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case RIGHT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
    }

    protected void processWaterMargin(RelativeLayout.LayoutParams layoutParams, WaterInfo info) {
        // The same 4 dp margin is applied on all four sides, whatever the corner, converted to
        // pixels for the current display density.
        int margin = SizeUtils.dp2px(4.f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
    }

    protected ViewGroup getWaterParentView() {
        // The default container is this layout itself. An override moves the overlay elsewhere,
        // and buildWaterMark and createLayoutParams both follow it for attaching and for sizing.
        return WaterMakerLayout.this;
    }
}
