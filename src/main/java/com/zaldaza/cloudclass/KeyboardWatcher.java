/*
 * Works out keyboard visibility from layout changes. A global layout listener on the content view
 * compares the visible display frame with the root view's height each time layout runs. The
 * listener remembers the last state and calls back only when that state changes.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells an activity when the soft keyboard opens or closes. The keyboard counts as open while the
 * visible part of the window is more than a quarter of the screen shorter than the window.
 */
public class KeyboardWatcher {

    public interface KeyboardCallback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardWatcher() {
    }

    /**
     * Watches the activity's content view for as long as it lives. The callback fires on each
     * change only, not for the initial closed state.
     */
    public static void attach(Activity activity, final KeyboardCallback callback) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            // Starts false, so the initial closed state produces no callback.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int hidden = screenHeight - visible.bottom;
                // Example: with a 2000 px screen and a visible bottom of 1200, hidden = 800 > 500,
                // so the keyboard counts as shown. A screenHeight of 0 before the first measure
                // counts as hidden.
                boolean nowShown = screenHeight > 0 && hidden > screenHeight / 4;
                // Layout runs often; an unchanged state is ignored, so each change fires only
                // once.
                if (nowShown == shown) {
                    return;
                }
                shown = nowShown;
                if (nowShown) {
                    callback.onKeyboardShown();
                } else {
                    callback.onKeyboardHidden();
                }
            }
        });
    }
}
