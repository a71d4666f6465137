/*
 * Shows or hides a view while hiding the soft keyboard of the activity the view belongs to;
 * bindClickListeners wires anchor views so a click reports to the callback and then shows the
 * target view.
 */
package com.zaldaza.cloudclass_tea.util;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

public class ViewUtil {
    public interface ClickCallback {
        void onViewClick(View view, boolean checked);
    }

    public static void bindClickListeners(View view,
                                          View parent,
                                          final ClickCallback callback,
                                          View... anchor) {
        final Activity activity = (Activity) view.getContext();
        // A null varargs array binds nothing; the callback is optional.
        if (anchor != null)
            for (View v : anchor) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null)
                            callback.onViewClick(v, true);
                        // The callback runs before the view is shown, with checked always true.
                        showView(view);
                    }
                });
            }
    }

    public static void showView(View view) {
        // The view's context must be an Activity, or this cast throws ClassCastException; the same
        // holds in hideView.
        Activity activity = (Activity) view.getContext();
        view.setVisibility(View.VISIBLE);
        if(activity.getCurrentFocus()!=null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    public static void hideView(View view) {
        Activity activity = (Activity) view.getContext();
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            // Unlike showView, focus is also cleared here after the keyboard is hidden.
            focusedView.clearFocus();
        }
        view.setVisibility(View.GONE);
    }
}
