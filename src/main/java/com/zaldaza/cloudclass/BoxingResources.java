/*
 * Reads icon resource ids from the current Boxing config. Unset checked or unchecked icons (values
 * of zero or below) are replaced with app drawables.
 */
package com.zaldaza.cloudclass;

import com.bilibili.boxing.model.BoxingManager;

public class BoxingResources {
    public static int getCheckedIconRes() {
        int checked = BoxingManager.getInstance().getBoxingConfig().getMediaCheckedRes();
        return checked <= 0
                ? AppResources.Drawable.ic_boxing_checked
                : checked;
    }

    public static int getUncheckedIconRes() {
        int unchecked = BoxingManager.getInstance().getBoxingConfig().getMediaUnCheckedRes();
        return unchecked <= 0
                ? AppResources.Drawable.shape_boxing_unchecked
                : unchecked;
    }

    public static int getCameraIconRes() {
        // There is no fallback here, so an unset camera icon is returned as is.
        return BoxingManager.getInstance().getBoxingConfig().getCameraRes();
    }
}
