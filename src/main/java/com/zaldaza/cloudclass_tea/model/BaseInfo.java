/*
 * Describes one downloadable base-data file by kind, source URL and version.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A base-data file the app keeps a local copy of: type names the file, url is where to fetch it
 * and recVer its version (decimal text); a higher version replaces the stored copy.
 */
public class BaseInfo {
    private String type;
    private String url;
    private String recVer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecVer() {
        return recVer;
    }

    /**
     * recVer stays text, so compare versions as numbers after parsing: as strings "10" sorts
     * before "9".
     */
    public void setRecVer(String recVer) {
        this.recVer = recVer;
    }
}
