/*
 * Holds one header's title and text, fixed once built since there are no setters.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A section header of the community page: a title and a short text on its right, empty when the
 * section has none.
 */
public class CommunityCategory {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Values are stored as given, including null.
     */
    public CommunityCategory(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
}
