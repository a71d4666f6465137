/*
 * One row of a list that mixes section headers and resources. Header rows carry only title.
 * Resource rows carry the server fields plus two client-only fields for selection and loaded
 * content. The flags arrive as text codes, and isCase and isPolicy turn the "1" code into a
 * boolean. Readers of resData cast it according to type.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * One row of the resource publishing list: a resource of a lesson, or a section header when
 * title is set.
 */
public class ResInfo {
    private String id;
    /**
     * Set only on section headers ("未发布", "已发布"); resources leave it empty.
     */
    private String title;
    private String resName;
    /**
     * "1" document, "2" video, "3"/"4" in-class/after-class exam, "5" topic, "6" e-book,
     * "7" topic material.
     */
    private String type;
    /**
     * "Y" once the resource is published.
     */
    private String isPreview;
    /**
     * "1" marks a topic that is a case analysis.
     */
    private String isCase;
    /**
     * "1" marks an e-book that is a policy document.
     */
    private String isPolicy;
    private String url;
    private String backUpUrl;
    /**
     * Picked for publishing; client only.
     */
    private boolean selected;
    /**
     * The loaded resource itself (ResData, ExamInfo or TopicVO, by type); client only.
     */
    private Object resData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getResData() {
        return resData;
    }

    /**
     * Stores whatever object the caller hands in without checking it against type, so a mismatched
     * object only fails when a reader casts it.
     */
    public void setResData(Object resData) {
        this.resData = resData;
    }

    public String getIsCase() {
        return isCase;
    }

    public void setIsCase(String isCase) {
        this.isCase = isCase;
    }

    /**
     * Only the exact string "1" gives true. Null, "0" or any other text gives false, so a missing
     * flag reads as not a case.
     */
    public boolean isCase() {
        return "1".equals(isCase);
    }

    public String getIsPolicy() {
        return isPolicy;
    }

    public void setIsPolicy(String isPolicy) {
        this.isPolicy = isPolicy;
    }

    /**
     * Follows the same rule as isCase: only "1" marks a policy document, and a null isPolicy reads
     * as false.
     */
    public boolean isPolicy() {
        return "1".equals(isPolicy);
    }
}
