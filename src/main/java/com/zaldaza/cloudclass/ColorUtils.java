/*
 * Lists eight Material 500-shade colour resources that serve as the app's palette.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.lss.teacher.R;

/**
 * The app's palette of distinct colours.
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Colour resource ids (not colour values), for SwipeRefreshLayout.setColorSchemeResources. A
     * new array on each call.
     */
    public static int[] getColorPalette() {
        // Built anew on each call, so no caller can change another's array. Pass it to methods
        // that take resource ids, not to ones that take ARGB colours.
        return new int[]{
                R.color.md_deep_purple_500,
                R.color.md_pink_500,
                R.color.md_orange_500,
                R.color.md_brown_500,
                R.color.md_indigo_500,
                R.color.md_blue_500,
                R.color.md_teal_500,
                R.color.md_green_500
        };
    }
}
