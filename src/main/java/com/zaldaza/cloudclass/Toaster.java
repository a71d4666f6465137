/*
 * Wraps Toast and remembers the last shown toast in one static field; the toast is shown only in
 * setCancelable, which can first cancel the remembered one.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that can replace the one currently shown. makeText only prepares it;
 * setCancelable(true) cancels the toast shown before and shows this one, setCancelable(false)
 * shows it after the earlier one.
 */
public class Toaster {
    private static Toast current;

    private final Toast toast;

    private Toaster(Toast toast) {
        this.toast = toast;
    }

    public static Toaster makeText(Context context, CharSequence text, int duration) {
        return new Toaster(Toast.makeText(context, text, duration));
    }

    public Toaster setCancelable(boolean cancelable) {
        if (cancelable && current != null) {
            current.cancel();
        }
        // The toast is recorded even when nothing is cancelled, so the next cancelable toast can
        // cancel this one.
        current = toast;
        toast.show();
        return this;
    }
}
