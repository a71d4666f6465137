/*
 * Base of the share parameter types. The three common texts are fixed at construction and are only
 * readable afterwards, while shareType is the one mutable field and stays null until set.
 */
package com.zaldaza.android.share.shareparam;

/**
 * What to share: a title, a summary (content) and the page it leads to. The subclasses add the
 * media of each kind of share. shareType is set by the sharing code ("text", "image", "webpage",
 * "music", "video").
 */
public abstract class BaseShareParam {
    private String title;
    private String content;
    private String targetUrl;
    private String shareType;

    /**
     * Any of the three may be null; nothing is checked here.
     */
    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
