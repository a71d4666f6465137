/*
 * Holds one attached file's identifiers, URL, name, type and display fields, and carries them
 * through Android Parcels. writeToParcel and the Parcel constructor handle the same fields in the
 * same order, and CREATOR is how the framework rebuilds an instance from that stream. getTagSeq
 * builds a combined label from tag and seq.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Attach implements Parcelable {
    //文件唯一标识
    private String id;
    //文件type值
    private String type;
    private String planclassesId;
    //班级id
    private String classesId;
    //资源id
    private String knowId;
    //文件url
    private String url;
    //文件名
    private String name;
    private int itemType;

    /**
     * A nested Parcelable written with writeParcelable, so it is restored through its own class's
     * CREATOR.
     */
    private Parcelable ext;

    private long publishTime;

    private String seq;
    private String tag;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public Parcelable getExt() {
        return ext;
    }

    public void setExt(Parcelable ext) {
        this.ext = ext;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
    /**
     * Joins tag and seq with a dot and falls back to whichever one is non-empty. Example: tag "3"
     * and seq "2" give "3.2". An empty tag returns seq as it is, even when seq is null.
     */
    public String getTagSeq() {
        if (TextUtils.isEmpty(tag)) return seq;
        if (TextUtils.isEmpty(seq)) return tag;
        return tag + "." + seq;
    }
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public Attach() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. The Parcel constructor must read the same types in
        // exactly this order, or every later field is read from the wrong position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.seq);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.planclassesId);
        dest.writeString(this.classesId);
        dest.writeString(this.knowId);
        dest.writeInt(this.itemType);
        dest.writeLong(this.publishTime);
        dest.writeParcelable(this.ext, flags);
    }


    /**
     * Mirrors writeToParcel field by field, so a new field must be added at the same place in both
     * methods.
     */
    protected Attach(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.seq = in.readString();
        this.tag = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.planclassesId = in.readString();
        this.classesId = in.readString();
        this.knowId = in.readString();
        this.itemType = in.readInt();
        this.publishTime = in.readLong();
        // Attach's class loader is used to find the nested object's class while reading.
        this.ext = in.readParcelable(Attach.class.getClassLoader());
    }

    /**
     * The framework uses this static field to create single instances and arrays from a Parcel.
     */
    public static final Creator<Attach> CREATOR = new Creator<Attach>() {
        @Override
        public Attach createFromParcel(Parcel source) {
            return new Attach(source);
        }

        @Override
        public Attach[] newArray(int size) {
            return new Attach[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, which declares that no file descriptors are written.
        return 0;
    }
}
