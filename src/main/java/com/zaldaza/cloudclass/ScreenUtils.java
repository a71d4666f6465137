/*
 * Static helpers that convert between dp and pixels through the display density, read screen and
 * system bar sizes, and set window flags so an activity draws behind the status bar. adaptToolbar
 * combines the two: it finds the toolbar's activity, makes its status bar transparent, then moves
 * the toolbar's content down by the status bar height. Nothing is cached; every call reads the
 * current resources, theme or window.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes, dp/px conversion and the window flags for full-screen and see-through status bar
 * screens.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, rounded to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same result as dp2px, for callers that use this name.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Pixels to whole dp, rounded.
     */
    public static int px2dp(Context context, float px) {
        // Rounding loses precision: 28 px at density 2.75 is 10.18, so 10 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Reads the default display through WindowManager; a context without a window service falls
     * back to its resources' metrics.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Height of the system status bar, 0 when the system does not declare one.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Height of the system navigation bar, 0 when the system does not declare one.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the platform's own dimension resource by name; getIdentifier returns 0 for an
        // undefined name, which gives 0 here.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The theme's action bar height, or 56 dp when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // actionBarSize is a complex dimension, so it is converted to pixels with the current
            // display metrics.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dp2px(context, 56);
    }

    /**
     * The activity's content is laid out behind a fully transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the window draws its own status bar background, so the bar can be made
        // fully clear and the layout extended behind it. On KitKat only the translucent flag
        // exists, which gives a translucent rather than clear bar. Older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because, while it is set, it overrides
            // setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN places the content under the status bar; LAYOUT_STABLE keeps the
            // insets fixed when the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * true: as setTransparentStatusBar. false: the content goes back below the status bar.
     */
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        if (transparent) {
            setTransparentStatusBar(activity);
            return;
        }
        Window window = activity.getWindow();
        // Clears the layout flags that setTransparentStatusBar set, so the content starts below
        // the bar again; the status bar colour and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS stay as they
        // are.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Hides (true) or shows again (false) the status bar of the activity.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Moves the toolbar's content below a see-through status bar: the status bar height is added
     * to its top padding, and to its height when that is fixed. Call it once per toolbar.
     */
    public static void setToolbarPadding(View toolbar) {
        // Before KitKat the status bar cannot be made see-through, so the toolbar is left as it
        // is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(toolbar.getContext());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative.
        // Example: a 150 px toolbar and a 72 px status bar give a height of 222 and 72 more top
        // padding. A second call adds both again.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    /**
     * Lets the toolbar's screen run under a transparent status bar and keeps the toolbar's
     * content below it.
     */
    public static void adaptToolbar(View toolbar) {
        // The toolbar's context may be a wrapper, so findActivity unwraps it; when no activity is
        // found, only the padding is applied.
        Activity activity = findActivity(toolbar.getContext());
        if (activity != null) {
            setTransparentStatusBar(activity);
        }
        setToolbarPadding(toolbar);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts until an Activity appears; a context that is not a
        // ContextWrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Full screen width and the height that keeps widthRatio:heightRatio (16, 9 gives a 16:9 box).
     */
    public static ViewGroup.LayoutParams getRatioLayoutParams(Context context, int widthRatio, int heightRatio) {
        int width = getScreenWidth(context);
        // Integer arithmetic: width 1080 with ratio 16, 9 gives 1080*9/16 = 607 (607.5 truncated);
        // a widthRatio of 0 throws ArithmeticException.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * heightRatio / widthRatio);
    }

    public static ViewGroup.LayoutParams ratioLayoutParams(Context context, int widthRatio, int heightRatio) {
        return getRatioLayoutParams(context, widthRatio, heightRatio);
    }
}
