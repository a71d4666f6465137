/*
 * Stores one exam attempt record as a Room entity and passes it between Android components as a
 * Parcelable. Room generates uid, while a unique index over user, exam, plan-class and class ids
 * allows one row per combination. Status is a string flag written through setFinish and read by
 * isFinish. ExamInfo extends this class and relies on its Parcel order, writing and reading its
 * own fields after these.
 */
package com.zaldaza.android.exam.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(indices = {@Index(value = {"userId", "examId", "planclassesId", "classesId"}, unique = true)})
public class Exam implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    private long uid;
    // Stored in the examId column, the name the unique index refers to.
    @ColumnInfo(name = "examId")
    private String id;
    private String userId;
    private String planclassesId;
    private String classesId;
    // ExamInfo.getUseTimeInt subtracts this from server time in seconds, so it holds seconds.
    private int beginTime;
    private String status; //答题状态 0：还未结束  1：完成

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFinish(boolean finish) {
        setStatus(finish ? "1" : "0");
    }

    // True only when the id is the literal text "examId".
    public boolean isTrial(){
        return "examId".equals(id);
    }

    // A null status, or any status other than "1", counts as not finished.
    public boolean isFinish() {
        return "1".equals(status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Exam exam = (Exam) o;

        if (id != null ? !id.equals(exam.id) : exam.id != null) return false;
        if (planclassesId != null ? !planclassesId.equals(exam.planclassesId) : exam.planclassesId != null)
            return false;
        return classesId != null ? classesId.equals(exam.classesId) : exam.classesId == null;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three fields as equals, which keeps the two consistent.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (planclassesId != null ? planclassesId.hashCode() : 0);
        result = 31 * result + (classesId != null ? classesId.hashCode() : 0);
        return result;
    }

    public Exam() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; ExamInfo appends its own
        // fields after this call.
        dest.writeLong(this.uid);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.planclassesId);
        dest.writeString(this.classesId);
        dest.writeInt(this.beginTime);
        dest.writeString(this.status);
    }

    // Reads the fields in the same order writeToParcel wrote them.
    protected Exam(Parcel in) {
        this.uid = in.readLong();
        this.id = in.readString();
        this.userId = in.readString();
        this.planclassesId = in.readString();
        this.classesId = in.readString();
        this.beginTime = in.readInt();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<Exam> CREATOR = new Parcelable.Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel source) {
            return new Exam(source);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };
}
