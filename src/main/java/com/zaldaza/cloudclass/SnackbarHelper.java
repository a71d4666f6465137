/*
 * Shows short messages over the current activity's window, either as a standard bottom Snackbar or
 * as a TSnackbar styled as a top banner. showSnackbar and showSnackbarWithColor both call
 * showSnackbarWithStyle with top set to true, and showSnackbar uses a black background. The public
 * colour constants can be passed to showSnackbarWithColor as mainColor.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaza.android.utilcode.util.ActivityUtils;
import com.androidadvance.topsnackbar.TSnackbar;

public class SnackbarHelper {
    
    public static void showSnackbar(Context context, String text) {
        showSnackbarWithStyle(context, text, Color.parseColor("#000000"), true);
    }
    
    /**
     * native mainColor -self
     */
    public final static int colorPink = Color.parseColor("#bbAE5E83");
    public final static int colorGreen = Color.parseColor("#bb89b84a");
    public final static int colorRed = Color.parseColor("#bbE97178");
    public final static int colorRedAlt = Color.parseColor("#bbE97178");
    public final static int colorTeal = Color.parseColor("#bb58c9d9");
    public final static int colorGreenAlt = Color.parseColor("#bb89b84a");
    
    public static void showSnackbarWithColor(Context context, String text, int mainColor) {
        showSnackbarWithStyle(context, text, mainColor, true);
    }
    
    public static void showSnackbarWithStyle(Context context, String text, int colorBackground, boolean top) {
        /*1.---native    使用应与native一致的配色*/
        View view = ActivityUtils.getActivity(context).getWindow().getDecorView();
        Snackbar snackbar;
        // The bottom path uses the platform Snackbar with its own styling and long duration;
        // colorBackground affects only the top banner.
        if (!top) {
            snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            /*2.--TSnackbar*/
            TSnackbar topSnackbar = TSnackbar.make(view, text, TSnackbar.LENGTH_SHORT);
            View snackbarView = topSnackbar.getView();
            // Tapping the banner dismisses it before its short timeout.
            snackbarView.setOnClickListener(view1 -> dismissSnackbar(topSnackbar, view1));
            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
            snackbarView.setLayoutParams(params);
            snackbarView.setBackgroundColor(colorBackground);
            // The minimum height is the status bar height plus the toolbar height, so the banner
            // spans the whole top bar area. The 15dp top margin on the text pushes it down inside
            // that taller view.
            snackbarView.setMinimumHeight(ScreenUtils.getStatusBarHeight(context) + ScreenUtils.getToolbarHeight(context));// 设置Snackbar高度
            TextView textView = (TextView) snackbarView.findViewById(AppResources.Id.snackbar_text);
            textView.setTextColor(Color.parseColor("#FFFFFF"));//改变字体颜色
            LinearLayout.LayoutParams textPars = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textPars.setMargins(0, ScreenUtils.dp2px(view.getContext(), 15.0F), 0, 0);//设置文字的上边距，让文字紧贴底部
            textView.setLayoutParams(textPars);
            topSnackbar.show();
        }
        
        
    }
    
    
    private static void dismissSnackbar(TSnackbar snackbar, View view) {
        snackbar.dismiss();
    }
}
