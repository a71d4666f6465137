package com.zaldaza.android.book.model;

/**
 * An e-book of a knowledge point.
 */
public class EBook {
    private String title;
    /**
     * "1" marks a policy document rather than a book.
     */
    private String isPolicy;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsPolicy() {
        return isPolicy;
    }

    public void setIsPolicy(String isPolicy) {
        this.isPolicy = isPolicy;
    }

    public boolean isPolicy() {
        return "1".equals(isPolicy);
    }
}
