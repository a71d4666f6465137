// Stand-in for Blankj utilcode's Utils (not served), under the renamed package the app uses:
// keeps the application context handed to init(Context) for the other helpers here.
package com.zaldaza.android.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null before init; utilcode's getContext throws instead.
        return context;
    }
}
