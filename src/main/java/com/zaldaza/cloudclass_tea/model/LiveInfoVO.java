/*
 * Holds one live lesson with its class, timing, lecturer, stream and share data, and carries it
 * between screens in a Parcel. Identity rests on id alone: equals and hashCode let a list find the
 * object that a parcelled copy stands for, while objects without an id equal only themselves. The
 * Parcel format is the fixed field order shared by writeToParcel and LiveInfoVO(Parcel).
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

/**
 * A live lesson (activity). activityStatus is 1 while the lesson is being pushed and 3 once it has
 * ended. Lecturer lists use the same shape with only the lecturer fields filled.
 */
public class LiveInfoVO extends BaseVO implements Parcelable {
    /**
     * id is the key for equals and hashCode; activityId is a separate field and plays no part in
     * them.
     */
    private String id;
    private String activityId;
    private String activityName;
    /**
     * An int, so a live whose status was never set reads 0, neither 1 nor 3.
     */
    private int activityStatus;
    private String classesId;
    private String classesName;
    private String planclassesId;
    private String cover;
    /**
     * Path of a cover picked on this device that has not been uploaded yet; never sent by the
     * server.
     */
    private String coverLocalUrl;
    /**
     * Duration label such as "1.5小时".
     */
    private String duration;
    /**
     * Times are "yyyy-MM-dd HH:mm:ss".
     */
    private String startTime;
    /**
     * endTime uses the same text format as startTime; neither is parsed or checked here.
     */
    private String endTime;
    private String lecturerId;
    private String lecturerName;
    /**
     * previewUrl, pushUrl and the share fields are held as given and pass through the Parcel
     * unchanged.
     */
    private String previewUrl;
    private String pushUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String createrId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    /**
     * Any int is accepted; only 1 and 3 carry the meanings given above.
     */
    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverLocalUrl() {
        return coverLocalUrl;
    }

    public void setCoverLocalUrl(String coverLocalUrl) {
        this.coverLocalUrl = coverLocalUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    /**
     * All strings start null and activityStatus starts at 0.
     */
    public LiveInfoVO() {
    }

    /**
     * The lists find a live that another screen changed (a parcelled copy) by its id.
     */
    @Override
    public boolean equals(Object o) {
        // The same object is always equal to itself, even when id is null.
        if (this == o) return true;
        // instanceof admits subclasses, and a null id never matches, so two lives without ids
        // differ even if every other field agrees. For example, a live with id "42" equals its
        // parcelled copy with id "42", and list.indexOf(copy) finds the original.
        return o instanceof LiveInfoVO && id != null && id.equals(((LiveInfoVO) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and without an id the identity hash fits
        // equality by identity. Changing id while the object is in a HashSet or is a HashMap key
        // leaves it under its old hash, where it can no longer be found.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * 0, since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty values in a fixed order, all strings except activityStatus, which is an int.
        // LiveInfoVO(Parcel) must read the same types in the same order, because a mismatch shifts
        // every later field.
        dest.writeString(this.id);
        dest.writeString(this.activityId);
        dest.writeString(this.activityName);
        // writeInt pairs with readInt in the constructor; writing it as a string would break every
        // read after it.
        dest.writeInt(this.activityStatus);
        dest.writeString(this.classesId);
        dest.writeString(this.classesName);
        dest.writeString(this.planclassesId);
        dest.writeString(this.cover);
        // coverLocalUrl is parcelled, so a pending local cover survives the trip to another
        // screen.
        dest.writeString(this.coverLocalUrl);
        dest.writeString(this.duration);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.lecturerId);
        dest.writeString(this.lecturerName);
        dest.writeString(this.previewUrl);
        dest.writeString(this.pushUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.createrId);
    }

    /**
     * Restores only the fields declared in this class, in writeToParcel's order; the id read here
     * is what equals later compares.
     */
    protected LiveInfoVO(Parcel in) {
        this.id = in.readString();
        this.activityId = in.readString();
        this.activityName = in.readString();
        this.activityStatus = in.readInt();
        this.classesId = in.readString();
        this.classesName = in.readString();
        this.planclassesId = in.readString();
        this.cover = in.readString();
        this.coverLocalUrl = in.readString();
        this.duration = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.lecturerId = in.readString();
        this.lecturerName = in.readString();
        this.previewUrl = in.readString();
        this.pushUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.createrId = in.readString();
    }

    /**
     * Lets Android rebuild LiveInfoVO objects and arrays from a Parcel.
     */
    public static final Creator<LiveInfoVO> CREATOR = new Creator<LiveInfoVO>() {
        @Override
        public LiveInfoVO createFromParcel(Parcel source) {
            return new LiveInfoVO(source);
        }

        @Override
        public LiveInfoVO[] newArray(int size) {
            return new LiveInfoVO[size];
        }
    };
}
