// Stand-in for Polyv player SDK's PolyvSDKClient (net.polyv.android:polyvPlayer, not on the
// class path): the download folder of Polyv videos and the signature of a video pool id, which
// the player passes with local encrypted videos.
package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PolyvSDKClient {
    private static PolyvSDKClient instance;

    private File downloadDir;

    private PolyvSDKClient() {
    }

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    /** The folder downloaded videos live in; by default "polyvdownload" on external storage. */
    public File getDownloadDir() {
        if (downloadDir == null) {
            downloadDir = new File(Environment.getExternalStorageDirectory(), "polyvdownload");
        }
        return downloadDir;
    }

    /** MD5 hex of the pool id. */
    public String getVideoPoolIdSignToString(String videoPoolId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(videoPoolId).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
