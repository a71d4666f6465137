/*
 * One student row of a lesson's sign-in list. It combines server fields (id, name, photo, sign-in
 * status) with two fields the client sets for display: sortLetters places the row under an index
 * letter, and arrowUp records the row's arrow state.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A student on the sign-in list of a lesson.
 */
public class StuVO {
    private String stuId;
    private String stuName;
    private String photo;
    /**
     * "1" when the student has signed in to the lesson.
     */
    private String status;
    /**
     * First letter of the name's pinyin, or "#"; set by the client for the sorted list.
     */
    private String sortLetters;
    /**
     * Whether the row's sign-in arrow points up; client only.
     */
    private boolean arrowUp;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null until the client sets it, so sorting code has to handle rows that were never
     * given a letter.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isArrowUp() {
        return arrowUp;
    }

    public void setArrowUp(boolean arrowUp) {
        this.arrowUp = arrowUp;
    }
}
