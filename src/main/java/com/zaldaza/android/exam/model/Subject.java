package com.zaldaza.android.exam.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * An accounting subject of the bookkeeping quizzes, stored in the exam database. A root subject
 * has its own code as parentCode; a sub-subject names its root there.
 */
@Entity
public class Subject {
    @PrimaryKey
    @NonNull
    private String code = "";
    private String parentCode;
    private String name;

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
