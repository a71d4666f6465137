/*
 * Holds one point's name, description, heat text, class and schedule ids, start and end times and
 * watch count. It is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the nine fields declared here in the same order, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgePoint extends BaseVO implements Parcelable {
    private String heat;//热度

    private String depict;//描述

    private String knowledgeName;//课程名称

    private String classesId;

    /**
     * Kept as a long and parceled with writeLong and readLong, so the full 64-bit value survives
     * the round trip.
     */
    private long startTime;//开始时间

    private long endTime;//结束时间


    private String id;//ID

    private String scheduleId;//课程日程ID

    private int watchNum;//观看人数


    public String getHeat() {
        return heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is heat, depict, knowledgeName, classesId, startTime, endTime, id, scheduleId,
     * watchNum. The Parcel constructor must read in this order and with matching types, since a
     * parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.heat);
        dest.writeString(this.depict);
        dest.writeString(this.knowledgeName);
        dest.writeString(this.classesId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.id);
        dest.writeString(this.scheduleId);
        dest.writeInt(this.watchNum);
    }

    public KnowledgePoint() {
    }

    /**
     * Reads the values back in writeToParcel's order, and a string written as null comes back as
     * null.
     */
    protected KnowledgePoint(Parcel in) {
        this.heat = in.readString();
        this.depict = in.readString();
        this.knowledgeName = in.readString();
        this.classesId = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.id = in.readString();
        this.scheduleId = in.readString();
        this.watchNum = in.readInt();
    }

    /**
     * Static field the platform looks up to rebuild instances and allocate typed arrays.
     */
    public static final Creator<KnowledgePoint> CREATOR = new Creator<KnowledgePoint>() {
        @Override
        public KnowledgePoint createFromParcel(Parcel source) {
            return new KnowledgePoint(source);
        }

        @Override
        public KnowledgePoint[] newArray(int size) {
            return new KnowledgePoint[size];
        }
    };
}
