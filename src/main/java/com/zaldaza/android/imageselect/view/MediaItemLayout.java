/*
 * Shows one picker cell: a full-size, center-cropped ImageView that shows a placeholder resource
 * or a thumbnail loaded through BoxingMediaLoader. A checked state lays a dark filter over that
 * image and swaps the icon of the media_item_check view found through the parent. setMedia and
 * setChecked are independent, so a reused cell needs both called for its new media.
 */
package com.zaldaza.android.imageselect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bilibili.boxing.loader.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BoxingResources;

/**
 * One cell of the picker grid: the media's thumbnail, dimmed while the media is checked. The check
 * icon beside it in the cell layout (media_item_check) follows the checked state too.
 */
public class MediaItemLayout extends FrameLayout {
    /**
     * Black with partial alpha, laid over the thumbnail as a color filter so the picture stays
     * visible under it.
     */
    private static final int CHECKED_SHADE = Color.argb(0x66, 0, 0, 0);

    private ImageView coverView;

    public MediaItemLayout(Context context) {
        this(context, null);
    }

    public MediaItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows a drawable resource, e.g. the placeholder while the thumbnail loads; 0 clears it.
     */
    public void setImageRes(int resId) {
        coverView.setImageResource(resId);
    }

    /**
     * Loads the thumbnail of the media's file, a third of the screen width square.
     */
    public void setMedia(BaseMedia media) {
        // Nothing is cleared here, so a reused cell keeps its previous picture unless setImageRes
        // was called first.
        if (media == null || media.getPath() == null) {
            return;
        }
        // One third of the current screen width in pixels, used for both sides; e.g. 360 on a
        // 1080-pixel-wide screen.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        BoxingMediaLoader.getInstance().displayThumbnail(coverView, media.getPath(), size, size);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            coverView.setColorFilter(CHECKED_SHADE);
        } else {
            coverView.clearColorFilter();
        }
        // The check icon is looked up in the parent, not in this layout; without a ViewGroup
        // parent only the shade changes.
        if (getParent() instanceof ViewGroup) {
            View checkView = ((ViewGroup) getParent()).findViewById(AppResources.Id.media_item_check);
            if (checkView instanceof ImageView) {
                ((ImageView) checkView).setImageResource(checked
                        ? BoxingResources.getCheckedIconRes()
                        : BoxingResources.getUncheckedIconRes());
            }
        }
    }
}
