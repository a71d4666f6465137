/*
 * Immutable holder of one video address, set only through the constructor.
 */
package com.zaldaza.android.share.shareparam;

/**
 * The video of a video share.
 */
public class ShareVideo {
    private String videoUrl;

    public ShareVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
