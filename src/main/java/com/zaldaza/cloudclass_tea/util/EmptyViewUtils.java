/*
 * Stateless static helpers: the empty view comes from CommonUtils, and logging goes to LogUtil.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Small helpers of the older topic screens: the empty view of a list, and null-safe text.
 */
public class EmptyViewUtils {

    /**
     * The shared "no data" view, sized to fill its parent.
     */
    public static View getEmptyView(Context context) {
        return CommonUtils.createEmptyView(context);
    }

    /**
     * Text ready to show or send: null becomes "" and surrounding whitespace is trimmed, e.g.
     * "  好 " becomes "好".
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String text) {
        // Text made only of spaces, such as "   ", counts as empty.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    /**
     * Logs at debug level through LogUtil.
     */
    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
