/*
 * Holds one session record's identifiers, titles, teacher name, content, cover image and counters,
 * and carries them through Android Parcels. writeToParcel and the Parcel constructor share one
 * fixed field order, and CREATOR uses that order to rebuild instances and arrays. isTeacherRole
 * derives a boolean from the string userRole. Apart from the role check, the class does no work
 * beyond storing values.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 该类为面授的实体类
 */
public class Interview implements Parcelable {

    /**
     * Kept as a string, and isTeacherRole compares it against "1".
     */
    private String userRole;
    private String knowName;
    private long publishTime;
    private String interviewId;
    private String schInterviewId;
    private String chapterId;
    private String chapterName;
    private String type;
    private String title;
    private String scheduleId;
    private String planclassesId;
    private String classesId;
    private String knowId;
    private String teacherName;
    private String content;
    private String videoImage;
    /**
     * Written and read as the last int of the parcel, after itemType and activityNum.
     */
    private int watchNum;

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    /**
     * True only when userRole is exactly the string "1". Calling equals on the constant means a
     * null role gives false instead of throwing. Example: "1" gives true, while "01" or null gives
     * false.
     */
    public boolean isTeacherRole() {
        return String.valueOf(1).equals(userRole);
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getPlanclassesId() {
        return planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }


    public String getInterviewId() {
        return interviewId;
    }

    public void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }

    public String getSchInterviewId() {
        return schInterviewId;
    }

    public void setSchInterviewId(String schInterviewId) {
        this.schInterviewId = schInterviewId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public Interview() {
    }

    /**
     * Declared here, but it is still parcelled with the other ints near the end, after videoImage.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Parcelled between itemType and watchNum.
     */
    private int activityNum;//直播交互的活动数量

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written.
        return 0;
    }

    /**
     * The order of writes is the wire format: the strings with publishTime among them come first,
     * then itemType, activityNum and watchNum. The Parcel constructor must read the same types in
     * the same sequence, so any new field has to go at the matching place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userRole);
        dest.writeString(this.knowName);
        // publishTime is a long between two strings, so its read must stay at the same position.
        dest.writeLong(this.publishTime);
        dest.writeString(this.interviewId);
        dest.writeString(this.schInterviewId);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.scheduleId);
        dest.writeString(this.planclassesId);
        dest.writeString(this.classesId);
        dest.writeString(this.knowId);
        dest.writeString(this.teacherName);
        dest.writeString(this.content);
        dest.writeString(this.videoImage);
        dest.writeInt(this.itemType);
        dest.writeInt(this.activityNum);
        dest.writeInt(this.watchNum);
    }

    /**
     * Reads the fields back in exactly writeToParcel's order, since a mismatch shifts every value
     * that follows.
     */
    protected Interview(Parcel in) {
        this.userRole = in.readString();
        this.knowName = in.readString();
        this.publishTime = in.readLong();
        this.interviewId = in.readString();
        this.schInterviewId = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.scheduleId = in.readString();
        this.planclassesId = in.readString();
        this.classesId = in.readString();
        this.knowId = in.readString();
        this.teacherName = in.readString();
        this.content = in.readString();
        this.videoImage = in.readString();
        this.itemType = in.readInt();
        this.activityNum = in.readInt();
        this.watchNum = in.readInt();
    }

    /**
     * The Parcelable framework calls this to rebuild single instances and arrays.
     */
    public static final Creator<Interview> CREATOR = new Creator<Interview>() {
        @Override
        public Interview createFromParcel(Parcel source) {
            return new Interview(source);
        }

        @Override
        public Interview[] newArray(int size) {
            return new Interview[size];
        }
    };
}
