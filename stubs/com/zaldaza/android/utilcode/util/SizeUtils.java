// Stand-in for Blankj utilcode's SizeUtils (not served), under the renamed package the app uses.
package com.zaldaza.android.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to pixels at the display density, rounded.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
