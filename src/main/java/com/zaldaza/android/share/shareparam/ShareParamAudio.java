/*
 * Music share: BaseShareParam's texts plus a thumbnail ShareImage and an audio address, both
 * stored as given and only readable afterwards.
 */
package com.zaldaza.android.share.shareparam;

/**
 * A music share. Without audioUrl, targetUrl is shared as the music address.
 */
public class ShareParamAudio extends BaseShareParam {
    private ShareImage thumb;
    private String audioUrl;

    public ShareParamAudio(String title, String content, String targetUrl, ShareImage thumb, String audioUrl) {
        super(title, content, targetUrl);
        this.thumb = thumb;
        this.audioUrl = audioUrl;
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
