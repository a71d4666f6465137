package com.zaldaza.android.app;

import android.app.Application;

/**
 * Base of the app's Application class.
 */
public abstract class ZYBaseApp extends Application {

    /**
     * Whether this build runs in debug mode.
     */
    public abstract boolean isDebug();
}
