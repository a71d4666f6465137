// Stand-in for Blankj utilcode's LogUtils (not served), under the renamed package the app uses:
// writes through android.util.Log, with a default tag where the caller gives none.
package com.zaldaza.android.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
