/*
 * Holds one recent lesson of a class: its ids, display date, how many students signed in out of
 * how many, and the average rating. It passes between Android components as a Parcelable. The
 * counts are ints and the rating is a double, so a lesson with nothing set reads as 0 of 0
 * students with rating 0.0. writeToParcel and the Parcel constructor must list the eight fields in
 * the same order.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recent lesson of the lecturer with its attendance (signUpNum of stuNum students signed in).
 */
public class RecentSchedule implements Parcelable {
    private String scheduleId;
    private String classesId;
    private String classesName;
    private String planclassesId;
    private String showDate;
    /**
     * Number of students who signed in, read against stuNum. For example, 18 of 20 means two
     * students missed the lesson.
     */
    private int signUpNum;
    /**
     * Total number of students in the class. It can be 0, so any rate computed as signUpNum /
     * stuNum has to guard against dividing by zero.
     */
    private int stuNum;
    /**
     * Average rating the students gave the lesson, 0 to 5.
     */
    private double stuRank;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public String getPlanclassesId() {
        return planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public int getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(int signUpNum) {
        this.signUpNum = signUpNum;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public double getStuRank() {
        return stuRank;
    }

    public void setStuRank(double stuRank) {
        this.stuRank = stuRank;
    }

    public RecentSchedule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheduleId);
        dest.writeString(this.classesId);
        dest.writeString(this.classesName);
        dest.writeString(this.planclassesId);
        dest.writeString(this.showDate);
        dest.writeInt(this.signUpNum);
        dest.writeInt(this.stuNum);
        // The rating is written as a full double, so a value such as 4.5 comes back unchanged.
        dest.writeDouble(this.stuRank);
    }

    protected RecentSchedule(Parcel in) {
        this.scheduleId = in.readString();
        this.classesId = in.readString();
        this.classesName = in.readString();
        this.planclassesId = in.readString();
        this.showDate = in.readString();
        this.signUpNum = in.readInt();
        this.stuNum = in.readInt();
        this.stuRank = in.readDouble();
    }

    /**
     * Android looks up this field by name to rebuild instances from a parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<RecentSchedule> CREATOR = new Creator<RecentSchedule>() {
        @Override
        public RecentSchedule createFromParcel(Parcel source) {
            return new RecentSchedule(source);
        }

        @Override
        public RecentSchedule[] newArray(int size) {
            return new RecentSchedule[size];
        }
    };
}
