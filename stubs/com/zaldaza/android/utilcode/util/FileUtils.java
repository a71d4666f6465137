// Stand-in for Blankj utilcode's FileUtils (not served), under the renamed package the app uses.
package com.zaldaza.android.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Length in bytes of the file at filePath; -1 when it is not a file.
     */
    public static long getFileLength(String filePath) {
        File file = new File(filePath);
        return file.isFile() ? file.length() : -1L;
    }
}
