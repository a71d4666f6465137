/*
 * Holds a student's summary as plain strings and carries it between Android components through
 * Parcelable. Four getters (purpose type, info resource, next return visit time, telephone) turn a
 * null field into an empty string; the rest return the field as stored. writeToParcel and the
 * Parcel constructor move the raw fields rather than the getter results, so a null survives a
 * round trip. isOfficial derives the student kind from the stuType code.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary row for a student. The Parcel layout below writes nine strings in field order, and the
 * Parcel constructor must read them back in that same order.
 */
public class StuSummary implements Parcelable {
    private String stuId;
    private String stuName;
    private String nextReturnVisitTime;
    private String telphone;
    private String purposeType;
    private String infoResource;
    private String sex;
    private String stuType;

    public String getHasVisited() {
        return hasVisited;
    }

    public void setHasVisited(String hasVisited) {
        this.hasVisited = hasVisited;
    }

    /**
     * Declared after its accessors but still parcelled, as the ninth and last string.
     */
    private String hasVisited;

    public String getStuType() {
        return stuType;
    }

    public void setStuType(String stuType) {
        this.stuType = stuType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPurposeType() {
        // Returns "" instead of null so callers can display or compare the value without a null
        // check; the field itself may still hold null.
        return purposeType == null ? "" : purposeType;
    }

    public void setPurposeType(String purposeType) {
        this.purposeType = purposeType;
    }

    public String getInfoResource() {
        return infoResource == null ? "" : infoResource;
    }

    public void setInfoResource(String infoResource) {
        this.infoResource = infoResource;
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

    public String getNextReturnVisitTime() {
        return nextReturnVisitTime == null ? "" : nextReturnVisitTime;
    }

    public void setNextReturnVisitTime(String nextReturnVisitTime) {
        this.nextReturnVisitTime = nextReturnVisitTime;
    }

    public String getTelphone() {
        return telphone == null ? "" : telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields, not the getters, so nulls stay null in the parcel; writeString
        // accepts null.
        dest.writeString(this.stuId);
        dest.writeString(this.stuName);
        dest.writeString(this.nextReturnVisitTime);
        dest.writeString(this.telphone);
        dest.writeString(this.purposeType);
        dest.writeString(this.infoResource);
        dest.writeString(this.sex);
        dest.writeString(this.stuType);
        dest.writeString(this.hasVisited);
    }

    public StuSummary() {
    }

    /**
     * Adding a field means adding a read here at the same position as its write in writeToParcel,
     * or every later field shifts.
     */
    protected StuSummary(Parcel in) {
        this.stuId = in.readString();
        this.stuName = in.readString();
        this.nextReturnVisitTime = in.readString();
        this.telphone = in.readString();
        this.purposeType = in.readString();
        this.infoResource = in.readString();
        this.sex = in.readString();
        this.stuType = in.readString();
        this.hasVisited = in.readString();
    }

    /**
     * Only the exact code "2" counts as official. For example, "1" or a null stuType gives false;
     * StudentVO.isOfficial uses the same rule.
     */
    public boolean isOfficial() {
        return "2".equals(stuType);
    }

    /**
     * Android uses this to rebuild the object from a parcel, through the protected Parcel
     * constructor.
     */
    public static final Creator<StuSummary> CREATOR = new Creator<StuSummary>() {
        @Override
        public StuSummary createFromParcel(Parcel source) {
            return new StuSummary(source);
        }

        @Override
        public StuSummary[] newArray(int size) {
            return new StuSummary[size];
        }
    };
}
