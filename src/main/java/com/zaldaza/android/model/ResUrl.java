/*
 * Holds a resource url with a backup url, preview flag string, sequence string and publish time,
 * all set through plain getters and setters. It is marked deprecated and, unlike the Parcelable
 * models, has no parcel support.
 */
package com.zaldaza.android.model;

@Deprecated
public class ResUrl extends BaseVO {
    private String isPreview;
    private String url;
    private String backUpUrl;
    private String seq;
    /**
     * Defaults to 0 until set.
     */
    private long publishTime;

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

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

    public String getSeq() {
        return seq;

    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
