package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * A student's answer to the question queId.
 */
public class StuAnswer implements Serializable {
    private String queId;
    private String stuId;
    private String stuName;
    /**
     * The answer as text: a letter, a comma list like "A,C", or JSON text of a List<UserAnswer>
     * when it holds the answers of several sub-questions.
     */
    private String userAnswer;

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
