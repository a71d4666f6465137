// Stand-in for Polyv download SDK's PolyvDownloader (net.polyv.android:polyvDownload, not on the
// class path; this stand-in downloads nothing): one video (vid + bitrate) in the download folder;
// stop() ends its download, deleteVideo() removes its files ("<vid>_<bitrate>..." entries).
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvDownloader {
    private final String vid;
    private final int bitrate;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    /** Ends the video's download; the stand-in never starts one, so its files stay as they are. */
    public void stop() {
    }

    /** Deletes every file or folder of this video; false when something could not be deleted. */
    public boolean deleteVideo() {
        stop();
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        File[] entries = dir.listFiles();
        if (entries == null) {
            return true;
        }
        String prefix = vid + "_" + bitrate;
        boolean ok = true;
        for (File entry : entries) {
            String name = entry.getName();
            if (name.equals(prefix) || name.startsWith(prefix + ".") || name.startsWith(prefix + "_")) {
                ok &= delete(entry);
            }
        }
        return ok;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
