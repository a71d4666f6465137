/*
 * Gives the refresh spinner palette in two forms: resource ids from ColorUtils, or parsed ARGB
 * colours.
 */
package com.zaldaza.cloudclass;

import android.graphics.Color;

/**
 * The refresh spinner palette, as resource ids or as colour values.
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Colour resource ids, for SwipeRefreshLayout.setColorSchemeResources.
     */
    public static int[] getColorPalette() {
        return ColorUtils.getColorPalette();
    }

    /**
     * The same colours as getColorPalette as ARGB values, for setColorSchemeColors.
     */
    public static int[] getSchemeColors() {
        // A new array is built on every call, so callers may change it; parseColor turns each
        // "#RRGGBB" into an opaque ARGB int, and SwipeRefreshLayout cycles through the colours in
        // array order.
        return new int[]{
                Color.parseColor("#673AB7"), // md_deep_purple_500
                Color.parseColor("#E91E63"), // md_pink_500
                Color.parseColor("#FF9800"), // md_orange_500
                Color.parseColor("#795548"), // md_brown_500
                Color.parseColor("#3F51B5"), // md_indigo_500
                Color.parseColor("#2196F3"), // md_blue_500
                Color.parseColor("#009688"), // md_teal_500
                Color.parseColor("#4CAF50")  // md_green_500
        };
    }
}
