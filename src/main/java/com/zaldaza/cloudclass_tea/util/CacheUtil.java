package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaldaza.android.utilcode.util.Utils;

import java.io.File;

public class CacheUtil {

    /**
     * Deletes the file or directory at path; a directory is emptied first when recursive is true.
     * An empty path or a missing file does nothing.
     */
    public static boolean deleteFile(String path, boolean recursive) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), recursive);
    }

    /**
     * Empties the app's internal and external cache directories (image cache and recordings
     * included). The directories themselves are kept.
     */
    public static void clearCache() {
        Context context = Utils.getContext();
        if (context == null) {
            return;
        }
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
    }

    private static boolean delete(File file, boolean recursive) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory() && recursive) {
            clearDir(file);
        }
        return file.delete();
    }
}
