package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * A picture of a quiz with its caption.
 */
public class QuizImage implements Serializable {
    private String url;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
