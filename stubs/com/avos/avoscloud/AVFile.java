// Stand-in for LeanCloud's AVFile (cn.leancloud.android:avoscloud-sdk, not served; no LeanCloud
// service here): a stored file's name, URL and object id.
package com.avos.avoscloud;

public class AVFile {
    private final String name;
    private final String url;
    private String objectId;

    public AVFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
