// Stand-in for Blankj utilcode's ScreenUtils (not served), under the renamed package the app uses:
// reads the display metrics of the context kept by Utils.
package com.zaldaza.android.utilcode.util;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
