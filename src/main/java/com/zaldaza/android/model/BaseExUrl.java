/*
 * Reply envelope carrying two text addresses beside BaseVO's state and mess; both are kept as
 * received, and either stays null when the reply leaves it out.
 */
package com.zaldaza.android.model;

/**
 * A reply that points at a file: url is the address to use, backUpUrl a second copy to try when
 * the first one cannot be loaded. Uploads answer with this as well.
 */
public class BaseExUrl extends BaseVO {
    private String url;
    private String backUpUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }
}
