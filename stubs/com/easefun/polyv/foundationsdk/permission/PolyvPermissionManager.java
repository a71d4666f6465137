// Stand-in for Polyv foundation SDK's PolyvPermissionManager (polyvSDKFoundation, not served):
// checks runtime permissions with ContextCompat (and, where an app-op code is given, AppOpsManager),
// runs the granted listener when all are held, otherwise asks the listener to show a rationale or
// requests the missing ones with ActivityCompat; also shows the denied / rationale dialogs.
package com.easefun.polyv.foundationsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PolyvPermissionManager {
    private final Activity activity;
    private int requestCode;
    private PolyvPermissionListener permissionsListener;
    private PolyvOnGrantedListener onGrantedListener;
    private String[] permissions = new String[0];
    private int[] opstrs = new int[0];
    private String[] meanings = new String[0];

    private PolyvPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PolyvPermissionManager with(Activity activity) {
        return new PolyvPermissionManager(activity);
    }

    public PolyvPermissionManager addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PolyvPermissionManager setPermissionsListener(PolyvPermissionListener listener) {
        this.permissionsListener = listener;
        return this;
    }

    public PolyvPermissionManager permissions(String... permissions) {
        this.permissions = permissions != null ? permissions : new String[0];
        return this;
    }

    /** App-op check per permission, same order as permissions(); -1 means none. */
    public PolyvPermissionManager opstrs(int... opstrs) {
        this.opstrs = opstrs != null ? opstrs : new int[0];
        return this;
    }

    /** Human-readable names, same order as permissions(), used by the dialogs. */
    public PolyvPermissionManager meanings(String... meanings) {
        this.meanings = meanings != null ? meanings : new String[0];
        return this;
    }

    public PolyvPermissionManager setOnGrantedListener(PolyvOnGrantedListener listener) {
        this.onGrantedListener = listener;
        return this;
    }

    /**
     * Returns true when every permission is already held (the granted listeners have then run).
     * Otherwise asks for a rationale or requests the missing permissions and returns false.
     */
    public boolean request() {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(permissions[i], i < opstrs.length ? opstrs[i] : -1)) {
                missing.add(permissions[i]);
            }
        }
        if (missing.isEmpty()) {
            if (onGrantedListener != null) {
                onGrantedListener.afterPermissionsOnGranted();
            }
            if (permissionsListener != null) {
                permissionsListener.onGranted();
            }
            return true;
        }
        String[] denied = missing.toArray(new String[0]);
        List<String> rationale = new ArrayList<>();
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.add(permission);
            }
        }
        if (!rationale.isEmpty() && permissionsListener != null) {
            permissionsListener.onShowRationale(rationale.toArray(new String[0]));
        } else {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
        return false;
    }

    private boolean isGranted(String permission, int op) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (op < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String opName = AppOpsManager.permissionToOp(permission);
        if (opName == null) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        return appOps == null || appOps.checkOpNoThrow(opName, Process.myUid(), activity.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Explains which permissions were refused and offers the app's settings screen. */
    public void showDeniedDialog(final Context context, String[] permissions) {
        new AlertDialog.Builder(context)
                .setTitle("权限被拒绝")
                .setMessage("缺少" + describe(permissions) + "，请在设置中开启。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Explains why the permissions are needed and requests them again on confirmation. */
    public void showRationaleDialog(Context context, final String[] permissions) {
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("需要" + describe(permissions) + "才能继续。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private String describe(String[] asked) {
        StringBuilder sb = new StringBuilder();
        for (String permission : asked) {
            String name = permission;
            for (int i = 0; i < this.permissions.length && i < meanings.length; i++) {
                if (this.permissions[i].equals(permission)) {
                    name = meanings[i];
                }
            }
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
