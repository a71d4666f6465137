/*
 * Exposes the refresh-spinner colour resource ids by delegating to ColorUtils.getColorPalette.
 */
package com.zaldaza.cloudclass;

/**
 * Theme colours of the refresh spinners.
 */
public class ThemeColors {

    private ThemeColors() {
    }

    /**
     * Colour resource ids, for SwipeRefreshLayout.setColorSchemeResources.
     */
    public static int[] getColorPalette() {
        return ColorUtils.getColorPalette();
    }
}
