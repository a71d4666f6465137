package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * Where the file of an exam is found, with a second copy to try.
 */
public class ExamUrl implements Serializable {
    private String url;
    private String backUpUrl;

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
}
