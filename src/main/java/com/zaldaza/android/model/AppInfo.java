/*
 * Holds the version-check reply: besides state and mess from BaseVO it carries six text fields
 * stored as received. A field missing from the reply stays null, and nothing here parses ts or
 * checks forceUpdate.
 */
package com.zaldaza.android.model;

/**
 * Version information of the app as the server knows it. ts is the server time in milliseconds
 * as decimal text; forceUpdate "Y" makes the update mandatory.
 */
public class AppInfo extends BaseVO {
    private String ts;
    private String version;
    private String content;
    private String forceUpdate;
    private String url;
    private String urlSuffix;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The raw text comes back, not a boolean; any value other than "Y", including null, leaves the
     * update optional.
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }
}
