/*
 * Requests runtime permissions through RxPermissions and, when they are refused, explains which
 * were denied in a dialog that cannot be cancelled. requestPermissions subscribes to the request
 * and either runs granted or builds a message from each permission's label, fetched by
 * getPermissionLabel. The dialog's settings button goes through openAppSettings. The returned
 * Disposable lets the caller drop the subscription before a result arrives.
 */
package com.zaldaza.cloudclass;

import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class PermissionHelper {
    
    public static Disposable requestPermissions(AppCompatActivity context, Callback granted, boolean finishAtCancel, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(context);
        // granted runs only when the request emits true; a false result goes to the refusal
        // dialog.
        return rxPermissions.request(permissions)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        granted.callBack();
                    } else {
                        PackageManager packageManager = context.getPackageManager();
                        String mess = "";
                        // Each label is followed by a comma; for example, two readable labels give
                        // "A,B," before the fixed notice. Permissions without a label are left
                        // out.
                        for (String permission : permissions) {
                            CharSequence label = getPermissionLabel(permission, packageManager);
                            if (label != null) {
                                mess += label;
                                mess += ",";
                            }
                        }
                        mess += "权限被拒绝，无法继续本次操作。" + "点击【设置】--【权限】开启权限。";
                        
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(mess)
                                .setCancelable(false)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                    // With finishAtCancel set, the activity closes after either
                                    // button, including after it launches settings.
                                    if (finishAtCancel) {
                                        context.finish();
                                    }
                                })
                                .setNeutralButton("设置", (dialog, which) -> {
                                    dialog.dismiss();
                                    openAppSettings(context);
                                    if (finishAtCancel) {
                                        context.finish();
                                    }
                                })
                                .show();
                        
                        
                    }
                });
    }
    
    /**
     * Returns the permission's display label from the package manager, or null when the package
     * manager does not know the name.
     */
    private static CharSequence getPermissionLabel(String permission, PackageManager packageManager) {
        try {
            return packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 打开当前应用的权限管理界面
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the settings screen in its own task,
        // drop it from the back stack once the user leaves, and keep it out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
