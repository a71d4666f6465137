package com.zaldaza.cloudclass;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogHelper {
    
    /**
     * 一个简单的对话框框,提醒是否进行下一步的操作
     *
     * @param context  上下文
     * @param content  对话框的内容
     * @param okBack   点击确定后需要的操作,可以为null
     * @param canBack  点击取消后需要的操作,可以为null
     */
    public static void showConfirmDialog(Context context, String content, Callback okBack, Callback canBack) {
        // Uses fixed Chinese labels for the title and both buttons.
        showDialog(context, "提醒", content, "确定", "取消", okBack, canBack);
    }
    
    /**
     * 一个简单的对话框,提醒是否进行下一步的操作
     *
     * @param context  上下文
     * @param title    对话框的标题
     * @param content  对话框的内容
     * @param okText   确定操作的显示字符
     * @param canText  取消操作的显示字符
     * @param okBack   点击确定后需要的操作,可以为null
     * @param canBack  点击取消后需要的操作,可以为null
     */
    public static void showDialog(Context context, String title, String content, String okText, String canText, Callback okBack, Callback canBack) {
        
        // Each button first dismisses the dialog, then runs its callback. A null callback only
        // closes the dialog.
        new AlertDialog.Builder(context).setTitle(title)//
                .setMessage(content).setCancelable(false)//
                .setPositiveButton(okText, (dialog, which) -> {//
                    dialog.dismiss();
                    if (null != okBack) {
                        okBack.callBack();
                    }
                }).setNegativeButton(canText, (dialog, which) -> {//
                    dialog.dismiss();
                    if (null != canBack) {
                        canBack.callBack();
                    }
                }).show();
        
    }
    
}
