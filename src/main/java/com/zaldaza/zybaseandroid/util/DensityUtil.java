/*
 * Converts density-independent units to pixels using the screen density.
 */
package com.zaldaza.zybaseandroid.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel. For example, 100 dp at density 2 is 200 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 1.3 dp at density 1.5 is 1.95, plus 0.5
        // is 2.45, which gives 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
