/*
 * Room entity for the Resource table that records, per user, resource and class context, the last
 * page reached and a modification time, and can be sent as a Parcelable. writeToParcel and the
 * parcel constructor handle the seven fields in the same order, and ResData relies on this part
 * being written and read before its own fields.
 */
package com.zaldaza.android.resource.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unique index keeps one row per (userId, resId, planclassesId, classesId) combination; SQLite
 * treats NULLs as distinct in unique indexes, so rows with a null in any of these columns never
 * conflict.
 */
@Entity(indices = {@Index(value = {"userId", "resId", "planclassesId", "classesId"}, unique = true)})
public class Resource implements Parcelable {
    // With autoGenerate, inserting a row whose uid is 0 lets SQLite assign the next id.
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String userId;
    @ColumnInfo(name = "resId")
    private String resId;
    private String planclassesId;
    private String classesId;
    private int lastPage;
    private long modTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getClassesId() {
        return classesId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public Resource() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.userId);
        dest.writeString(this.resId);
        dest.writeString(this.planclassesId);
        dest.writeString(this.classesId);
        dest.writeInt(this.lastPage);
        dest.writeLong(this.modTime);
    }

    // Reads fields in the same order writeToParcel writes them; changing one order without the
    // other shifts every following value, including ResData's.
    protected Resource(Parcel in) {
        this.uid = in.readLong();
        this.userId = in.readString();
        this.resId = in.readString();
        this.planclassesId = in.readString();
        this.classesId = in.readString();
        this.lastPage = in.readInt();
        this.modTime = in.readLong();
    }

}
