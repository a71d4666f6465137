/*
 * Sets window flags and the status bar colour so an activity's layout extends under a partly
 * see-through status bar, with the method chosen by API level.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets an activity's content run under the status bar.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * The content is laid out behind the status bar, which is tinted black at statusBarAlpha
     * (0 = fully transparent, 255 = opaque). Screens add the status bar height to their own
     * margins where content must stay clear of it.
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Only the alpha varies: argb(128, 0, 0, 0) is half-transparent black.
            window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
