/*
 * Adds one ShareImage to the common texts; it is fixed at construction and may be null.
 */
package com.zaldaza.android.share.shareparam;

/**
 * A picture share.
 */
public class ShareParamImage extends BaseShareParam {
    private ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl, ShareImage image) {
        super(title, content, targetUrl);
        this.image = image;
    }

    public ShareImage getImage() {
        return image;
    }
}
