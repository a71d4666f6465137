/*
 * Shows alert dialogs on the activity returned by App.curActivity(). The short wrappers fill in
 * the fixed Chinese title and button labels, and all of them end in showCustomDialog. It adds a
 * positive and a negative button, closes the dialog on either click and then runs the matching
 * callback when one is given.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass_tea.app.App;

public class DialogUtil {

    public static void showMessage(String msg) {
        showDialog("提醒", msg);
    }

    public static void showMessageWithCallback(String msg, Callback callback) {
        // Both buttons appear; the cancel button only closes the dialog since its callback is
        // null.
        showConfirmDialog("提醒", msg, callback, null);
    }

    public static void showDialog(String title, String msg) {
        // With a null cancel label AlertDialog shows no negative button, so only the OK button
        // appears.
        showCustomDialog(title, msg, "确定", null, null, null);
    }

    public static void showConfirmDialog(String title, String msg, final Callback confirmCallback, final Callback cancelCallback) {
        showCustomDialog(title, msg, "确定", "取消", confirmCallback, cancelCallback);
    }

    public static void showCustomDialog(String title, String msg, String okText, String cancelText, final Callback confirmCallback, final Callback cancelCallback) {
        new AlertDialog.Builder(App.curActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, and a null callback
                        // just closes it.
                        dialog.dismiss();
                        if (confirmCallback != null)
                            confirmCallback.callBack();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (cancelCallback != null)
                            cancelCallback.callBack();
                    }
                })
                .show();
    }
}
