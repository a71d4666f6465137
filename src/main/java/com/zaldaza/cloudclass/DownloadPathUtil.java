/*
 * Single helper that forwards to the FileDownloader library's temporary-file naming.
 */
package com.zaldaza.cloudclass;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * Paths used by the file downloader.
 */
public class DownloadPathUtil {

    private DownloadPathUtil() {
    }

    /**
     * The file the downloader writes to while a download of path is unfinished.
     */
    public static String getTempPath(String path) {
        // Uses the library's own rule, so the path matches the file it writes.
        return FileDownloadUtils.getTempPath(path);
    }
}
