/*
 * Deletes files and directory trees: the public method checks the path, and the private one
 * recurses depth-first.
 */
package com.zaldaza.zybaseandroid.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file or directory at path. A directory is emptied first when recursive is true;
     * otherwise only an empty directory goes. An empty path or a missing file does nothing.
     *
     * @return true when nothing is left at path
     */
    public static boolean delete(String path, boolean recursive) {
        if (TextUtils.isEmpty(path)) {
            // An empty or null path gives false, not true.
            return false;
        }
        return delete(new File(path), recursive);
    }

    private static boolean delete(File file, boolean recursive) {
        // Nothing to delete counts as success.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory() && recursive) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The children's results are ignored; if one remains, the directory delete
                    // below fails and false comes back.
                    delete(child, true);
                }
            }
        }
        return file.delete();
    }
}
