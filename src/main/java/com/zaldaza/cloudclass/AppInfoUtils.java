/*
 * Reads the app's own package entry from the package manager to report its version name, turning
 * both a missing entry and a missing name into an empty string.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app package.
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * The versionName of this app, or "" when the package manager does not know the package.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
