// Stand-in for Polyv download SDK's PolyvDownloaderManager (net.polyv.android:polyvDownload, not
// on the class path): keeps one PolyvDownloader per vid + bitrate.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        String key = vid + "_" + bitrate;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    /** Forgets the video's downloader (stopping it) and returns it, e.g. to delete the video. */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitrate);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
        }
        downloader.stop();
        return downloader;
    }
}
