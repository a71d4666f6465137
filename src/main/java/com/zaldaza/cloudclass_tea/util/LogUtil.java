/*
 * One static method that forwards to logcat at debug level.
 */
package com.zaldaza.cloudclass_tea.util;

import android.util.Log;

public class LogUtil {

    /**
     * Debug-level logcat line. A null message is logged as "null" instead of throwing.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
