/*
 * Adds a thumbnail ShareImage to the common texts; the page address itself is BaseShareParam's
 * targetUrl.
 */
package com.zaldaza.android.share.shareparam;

/**
 * A web page share (targetUrl) with a thumbnail.
 */
public class ShareParamWebPage extends BaseShareParam {
    private ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl, ShareImage thumb) {
        super(title, content, targetUrl);
        this.thumb = thumb;
    }

    public ShareImage getThumb() {
        return thumb;
    }
}
