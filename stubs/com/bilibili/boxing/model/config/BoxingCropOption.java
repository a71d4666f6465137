// Stand-in for Boxing's BoxingCropOption (com.bilibili:boxing, not served): where a crop is written,
// its aspect ratio and its largest size. Values that were not set read as 0.
package com.bilibili.boxing.model.config;

import android.net.Uri;

public class BoxingCropOption {
    private final Uri destination;
    /**
     * Never set here, so always 0; Boxing's class has aspectRatio and withMaxResultSize.
     */
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxWidth;
    private int maxHeight;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public Uri getDestination() {
        return destination;
    }
}
