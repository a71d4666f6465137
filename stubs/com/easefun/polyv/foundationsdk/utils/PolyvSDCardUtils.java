// Stand-in for Polyv foundation SDK's PolyvSDCardUtils (polyvSDKFoundation, not served): makes a
// folder on external storage (app-private storage when none is mounted) and returns its path.
package com.easefun.polyv.foundationsdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PolyvSDCardUtils {
    /** Creates (if missing) the folder at the relative path and returns its absolute path. */
    public static String createPath(Context context, String relativePath) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : context.getFilesDir();
        File dir = new File(root, relativePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
