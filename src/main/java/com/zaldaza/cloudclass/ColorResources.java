/*
 * Thin alias that hands the shared ColorUtils palette to the refresh spinner.
 */
package com.zaldaza.cloudclass;

/**
 * Colour resources of the pull-to-refresh spinner.
 */
public class ColorResources {

    private ColorResources() {
    }

    /**
     * Colour resource ids, for SwipeRefreshLayout.setColorSchemeResources.
     */
    public static int[] refreshColors() {
        // Each call gets a fresh array, so the caller may change it.
        return ColorUtils.getColorPalette();
    }
}
