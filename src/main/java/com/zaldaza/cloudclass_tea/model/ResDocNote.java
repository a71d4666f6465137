/*
 * Plain bean for one note: its own id, the resource and document it belongs to, its text, the
 * account that wrote it, and when it was written. The class only stores resId and docId and does
 * not check them, so callers are responsible for keeping them pointing at the right resource and
 * page.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A note written on a page of a document resource; kept in the local database only.
 */
public class ResDocNote {
    private String id;
    private String resId;
    private String docId;
    private String content;
    private String account;
    /**
     * Seconds since the epoch.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Takes seconds, not milliseconds, so System.currentTimeMillis() must be divided by 1000
     * first. For example, 1500000000000 ms becomes 1500000000.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
