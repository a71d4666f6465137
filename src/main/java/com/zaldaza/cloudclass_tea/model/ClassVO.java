/*
 * Holds one class as received from the server and carries it between screens through a Parcel.
 * Which fields are filled depends on the kind of class, and the others stay null. coverLocalUrl
 * travels in the Parcel as well, so a picked but not yet uploaded cover survives a screen change.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

/**
 * A class. Teaching classes use classesName, the plan-class fields, the dates and teacherType
 * ("1" = assistant, who may not sign students in); live and shared classes use className, cover,
 * the lecturer fields and suitName.
 */
public class ClassVO extends BaseVO implements Parcelable {
    private String classesId;
    private String classesName;
    private String className;
    private String planclassesId;
    private String planclassesName;
    /**
     * beginDate and endDate are held as text; no format is checked here.
     */
    private String beginDate;
    private String endDate;
    private String teacherType;
    /**
     * cover is the server's image, while coverLocalUrl, when set, is the local pick still waiting
     * for upload.
     */
    private String cover;
    /**
     * Path of a cover picked on this device that has not been uploaded yet; never sent by the
     * server.
     */
    private String coverLocalUrl;
    private String lecturerId;
    private String lecturerName;
    private String suitName;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPlanclassesId() {
        return planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getPlanclassesName() {
        return planclassesName;
    }

    public void setPlanclassesName(String planclassesName) {
        this.planclassesName = planclassesName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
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

    public String getSuitName() {
        return suitName;
    }

    public void setSuitName(String suitName) {
        this.suitName = suitName;
    }

    /**
     * All fields start null and are filled through the setters.
     */
    public ClassVO() {
    }

    /**
     * 0, since only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen strings in a fixed order that ClassVO(Parcel) must mirror exactly. Moving a
        // field in only one of the two shifts every later field; for example, cover would be read
        // into coverLocalUrl.
        dest.writeString(this.classesId);
        dest.writeString(this.classesName);
        dest.writeString(this.className);
        dest.writeString(this.planclassesId);
        dest.writeString(this.planclassesName);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.teacherType);
        dest.writeString(this.cover);
        // coverLocalUrl is written too, so a cover picked on one screen is still pending on the
        // next.
        dest.writeString(this.coverLocalUrl);
        dest.writeString(this.lecturerId);
        dest.writeString(this.lecturerName);
        dest.writeString(this.suitName);
    }

    /**
     * Reads the strings back in writeToParcel's order; only the fields declared in this class are
     * restored.
     */
    protected ClassVO(Parcel in) {
        this.classesId = in.readString();
        this.classesName = in.readString();
        this.className = in.readString();
        this.planclassesId = in.readString();
        this.planclassesName = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.teacherType = in.readString();
        this.cover = in.readString();
        this.coverLocalUrl = in.readString();
        this.lecturerId = in.readString();
        this.lecturerName = in.readString();
        this.suitName = in.readString();
    }

    /**
     * Lets Android rebuild ClassVO objects and arrays when an Intent or Bundle carrying one is
     * read.
     */
    public static final Creator<ClassVO> CREATOR = new Creator<ClassVO>() {
        @Override
        public ClassVO createFromParcel(Parcel source) {
            return new ClassVO(source);
        }

        @Override
        public ClassVO[] newArray(int size) {
            return new ClassVO[size];
        }
    };
}
