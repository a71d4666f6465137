/*
 * Video share: the common texts plus a thumbnail ShareImage and a ShareVideo holding the address,
 * both stored as given and only readable afterwards.
 */
package com.zaldaza.android.share.shareparam;

/**
 * A video share. Without a video url, targetUrl is shared as the video address.
 */
public class ShareParamVideo extends BaseShareParam {
    private ShareImage thumb;
    private ShareVideo video;

    public ShareParamVideo(String title, String content, String targetUrl, ShareImage thumb, ShareVideo video) {
        super(title, content, targetUrl);
        this.thumb = thumb;
        this.video = video;
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public ShareVideo getVideo() {
        return video;
    }
}
