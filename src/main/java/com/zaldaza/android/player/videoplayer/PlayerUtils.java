/*
 * Finds the Activity behind a Context and uses its window and support action bar to hide or show
 * the system bars and to turn the screen to landscape for full screen. It also reads the screen
 * size and formats play times. Every window method goes through scanForActivity and has no effect
 * when no Activity is found.
 */
package com.zaldaza.android.player.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Screen and window helpers of the players and the document viewer. The methods taking a Context
 * work with any context that wraps an Activity, such as a view's context.
 */
public class PlayerUtils {

    /**
     * The Activity that context is or wraps, or null when it wraps none (e.g. the application).
     */
    public static Activity scanForActivity(Context context) {
        // Walks the chain of ContextWrapper base contexts; e.g. a ContextThemeWrapper around an
        // Activity gives the Activity after one step.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is neither an Activity nor a wrapper ends the search, since it has no
            // base context to follow.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Same as scanForActivity.
     */
    public static Activity getActivity(Context context) {
        return scanForActivity(context);
    }

    /**
     * Same as scanForActivity.
     */
    public static Activity findActivity(Context context) {
        return scanForActivity(context);
    }

    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so the value trades places with the height after the
        // screen turns to landscape.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Hides the support action bar of an AppCompatActivity; other activities are left as they are.
     */
    public static void hideActionBar(Context context) {
        ActionBar actionBar = getSupportActionBar(context);
        if (actionBar != null) {
            // With the animation off, the bar disappears at once instead of sliding.
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }
    }

    public static void hideStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // FLAG_FULLSCREEN hides the status bar for this window; showActionBar clears it again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Undoes hideActionBar and hideStatusBar: the action bar and the status bar come back.
     */
    public static void showActionBar(Context context) {
        ActionBar actionBar = getSupportActionBar(context);
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.show();
        }
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the action bar and the status bar and turns the screen to landscape.
     */
    public static void enterFullScreenMode(Context context) {
        hideActionBar(context);
        hideStatusBar(context);
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // Fixed landscape, not the sensor variant, so turning the device over does not flip
            // the picture to the other landscape side.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Brings the action bar and the status bar back; the orientation is left to the caller.
     */
    public static void exitFullScreenMode(Context context) {
        showActionBar(context);
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 65000 gives "01:05" and
     * 3725000 gives "01:02:05". Negative values count as 0.
     */
    public static String formatTime(long millis) {
        // Negative input clamps to 0 and the division truncates, so 1999 ms gives "00:01".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        // Minutes wrap at 60 because hours are printed separately; hours have no upper limit, so
        // 100 hours prints three digits.
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static ActionBar getSupportActionBar(Context context) {
        Activity activity = scanForActivity(context);
        // Only AppCompatActivity exposes the support action bar; a plain Activity yields null and
        // the callers skip it.
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }
}
