/*
 * Holds one image source and an ImageType tag. Each constructor fills exactly one of the four
 * source fields and sets the matching tag, so readers switch on getType, and the other fields stay
 * null or 0.
 */
package com.zaldaza.android.share.shareparam;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A picture to share, given in one of four ways; type tells which one is set.
 */
public class ShareImage {

    public enum ImageType {
        UNKNOW, NET, LOCAL, BITMAP, RES
    }

    /**
     * UNKNOW is only the initial value; every constructor replaces it.
     */
    private ImageType type = ImageType.UNKNOW;
    private String netUrl;
    private String localPath;
    private Bitmap bitmap;
    private int resId;

    /**
     * A picture on the web.
     */
    public ShareImage(String netUrl) {
        this.netUrl = netUrl;
        this.type = ImageType.NET;
    }

    /**
     * A picture file on the device.
     */
    public ShareImage(File localFile) {
        // Only the absolute path is kept, not the File.
        this.localPath = localFile.getAbsolutePath();
        this.type = ImageType.LOCAL;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.type = ImageType.BITMAP;
    }

    /**
     * A drawable resource of the app.
     */
    public ShareImage(int resId) {
        this.resId = resId;
        this.type = ImageType.RES;
    }

    public ImageType getType() {
        return type;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The BITMAP and RES kinds have no such helper; check getType for them.
     */
    public boolean isNetImage() {
        return type == ImageType.NET;
    }

    public boolean isLocalImage() {
        return type == ImageType.LOCAL;
    }
}
