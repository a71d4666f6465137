// Stand-in for LeanCloud's AVObject (cn.leancloud.android:avoscloud-sdk, not served; no LeanCloud
// service here): a named record of key/value fields with its object id and creation time.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final String className;
    private final Map<String, Object> fields = new HashMap<>();
    private final Date createdAt = new Date();
    private String objectId;

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
