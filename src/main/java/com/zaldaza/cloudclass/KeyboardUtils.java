/*
 * Two InputMethodManager wrappers: one opens the keyboard for a given view, the other closes it
 * for whatever the activity has focused. Both do nothing when the service is unavailable.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Focuses view and opens the keyboard for it. The view must be attached to a window.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Focus comes first, because the manager only shows input for the view that has focus.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard of the activity's focused view (or of its window when nothing has
     * focus). A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view carries the window's token, so the keyboard can be hidden even when
            // nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        // Flags 0 hide the keyboard no matter how it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
