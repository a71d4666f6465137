/*
 * Parcelable record of one examinee's details, carried inside ExamFaceData lists and between
 * components. It holds a real name, the photoUrl and photoImageUrl strings, a student id, a phone
 * number, an ID card code, tickeNumber and an isUpload value. Every field is a String, so the
 * whole record round-trips as eight strings in a fixed order.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

public class ExamFaceInfo extends BaseVO implements Parcelable {
    private String realName;
    private String photoUrl;
    private String stuId;
    private String telphone;
    private String idCardCode;
    private String tickeNumber;
    /**
     * Stored as text, not as a boolean, so callers compare string values.
     */
    private String isUpload;
    private String photoImageUrl;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public void setIdCardCode(String idCardCode) {
        this.idCardCode = idCardCode;
    }

    public String getTickeNumber() {
        return tickeNumber;
    }

    public void setTickeNumber(String tickeNumber) {
        this.tickeNumber = tickeNumber;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All eight strings are written in declaration order, and the Parcel constructor reads
        // them back in that same order.
        dest.writeString(this.realName);
        dest.writeString(this.photoUrl);
        dest.writeString(this.stuId);
        dest.writeString(this.telphone);
        dest.writeString(this.idCardCode);
        dest.writeString(this.tickeNumber);
        dest.writeString(this.isUpload);
        dest.writeString(this.photoImageUrl);
    }

    public ExamFaceInfo() {
    }

    /**
     * A field added to the class must be added at the same position here and in writeToParcel, or
     * every later field shifts into the wrong slot.
     */
    protected ExamFaceInfo(Parcel in) {
        this.realName = in.readString();
        this.photoUrl = in.readString();
        this.stuId = in.readString();
        this.telphone = in.readString();
        this.idCardCode = in.readString();
        this.tickeNumber = in.readString();
        this.isUpload = in.readString();
        this.photoImageUrl = in.readString();
    }

    /**
     * ExamFaceData passes this creator to createTypedArrayList to rebuild both of its lists.
     */
    public static final Parcelable.Creator<ExamFaceInfo> CREATOR = new Parcelable.Creator<ExamFaceInfo>() {
        @Override
        public ExamFaceInfo createFromParcel(Parcel source) {
            return new ExamFaceInfo(source);
        }

        @Override
        public ExamFaceInfo[] newArray(int size) {
            return new ExamFaceInfo[size];
        }
    };
}
