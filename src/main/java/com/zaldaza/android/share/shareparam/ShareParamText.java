/*
 * Passes its three texts straight to BaseShareParam and adds no fields.
 */
package com.zaldaza.android.share.shareparam;

/**
 * A text share; it carries no picture.
 */
public class ShareParamText extends BaseShareParam {

    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
