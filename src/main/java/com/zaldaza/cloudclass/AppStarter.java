/*
 * Keeps one process-wide instance whose startTime marks whether this run was already counted; the
 * first start call stores the time and adds one to a persisted counter in the app_starter
 * preferences, and later calls return early.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaza.android.utilcode.util.Utils;

/**
 * Records each start of the app from its first screen: how many times it was started and when
 * the current run started.
 */
public class AppStarter {
    private static final String PREFS = "app_starter";
    private static final AppStarter INSTANCE = new AppStarter();

    private long startTime;

    private AppStarter() {
    }

    public static AppStarter getInstance() {
        return INSTANCE;
    }

    /**
     * Counted once per run; later calls (the first screen shown again) change nothing.
     */
    public void start() {
        // A zero startTime means not yet counted in this process; the field resets only with a new
        // process.
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        SharedPreferences prefs = Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("startCount", prefs.getInt("startCount", 0) + 1)
                .putLong("lastStartTime", startTime)
                .apply();
    }
}
