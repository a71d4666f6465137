/*
 * Sets up shared services when the process starts, and tracks which activity is visible so other
 * code can ask for the current activity or whether the app is in the foreground. onCreate stores
 * the static instance and a fresh UserSession before anything can reach them through getInstance
 * and me. It then registers itself for activity lifecycle callbacks and initialises the speech,
 * crash reporting, API and image loading helpers. The lifecycle callbacks update static state
 * shared by all callers: a started-minus-stopped activity count, a weak reference to the last
 * started activity, and a flag that is set on resume and cleared on pause.
 */
package com.zaldaza.cloudclass_tea.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaldaza.android.app.ZYBaseApp;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass.AppIdProvider;
import com.zaldaza.cloudclass.CrashHandler;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.UserSession;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.util.CrashHttpReporter;
import com.zaldaza.cloudclass_tea.util.SpeechHelper;
import com.iflytek.cloud.SpeechUtility;

import java.lang.ref.WeakReference;


public class App extends ZYBaseApp implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "App";
    /**
     * Set in onCreate and null before it runs, so me() throws if it is called earlier.
     */
    private static App app;
    private UserSession me;
    public static App getInstance() {
        return app;
    }
    public static UserSession me() {
        return getInstance().me;
    }
    public static Activity curActivity() {
        // Returns null both when no activity has started yet and when the referenced activity has
        // been garbage collected.
        return activityWeakRef == null?null:activityWeakRef.get();
    }
    /**
     * Weak, so holding the last started activity does not keep it alive after it is destroyed.
     */
    private static WeakReference<Activity> activityWeakRef;
    public static void setCurActivity(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    public static boolean isAppForeground;
    /**
     * Counts activities that are started but not yet stopped: starting A gives 1, starting B on
     * top gives 2, and stopping A then leaves 1.
     */
    private static int appCount;
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(getApplicationContext());
        me = new UserSession();
        app = this;
        registerActivityLifecycleCallbacks(this);
        // The speech SDK is given an app id parameter built from AppIdProvider's key before
        // SpeechHelper.init runs on the next line.
        SpeechUtility.createUtility(getApplicationContext(), "appid=" + AppIdProvider.getIflytekKey());
        SpeechHelper.getInstance().init(getApplicationContext());
        CrashHandler.getInstance().setReporter(new CrashHttpReporter(this)).init(this);
        TeacherApi.getInstance().init();
        // Hands ApiUrl::resolveUrl to the image loader as its URL handler.
        ImageLoader.getInstance().setUrlHandler(ApiUrl::resolveUrl);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        appCount++;
        // Stopping an activity does not clear this reference; it changes only when another
        // activity starts.
        setCurActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isAppForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isAppForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        appCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isForeground() {
        // True only when at least one activity is started and the last started one is still
        // reachable.
        return appCount > 0 && curActivity()!=null;
    }

    @Override
    public boolean isDebug() {
        // Always reports a non-debug build to the base class.
        return false;
    }

}
