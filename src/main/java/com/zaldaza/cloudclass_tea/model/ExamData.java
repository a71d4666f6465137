/*
 * Parcelable exam record read from a response as a BaseVO and passed between components. It holds
 * the exam and site ids, the exam name, start and end date strings, an address, a student number,
 * a group id, an integer title type and a recognition flag. writeToParcel and the Parcel
 * constructor must list all eleven fields in the same order, because a Parcel is read back by
 * position only.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

public class ExamData extends BaseVO implements Parcelable {
    private boolean isRecognition;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isRecognition() {
        return isRecognition;
    }

    public void setRecognition(boolean recognition) {
        isRecognition = recognition;
    }

    private int titleType;
    private String examName;
    private String examEndDate;
    private String address;
    private String examStartDate;
    private String examSiteId;
    private String examSiteName;
    private String examId;
    private String stuNum;

    private String groupId;

    public String getExamName() {
        return examName;
    }


    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamEndDate() {

        return examEndDate;
    }

    public void setExamEndDate(String examEndDate) {
        this.examEndDate = examEndDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExamStartDate() {
        return examStartDate;
    }

    public void setExamStartDate(String examStartDate) {
        this.examStartDate = examStartDate;
    }

    public String getExamSiteId() {
        return examSiteId;
    }

    public void setExamSiteId(String examSiteId) {
        this.examSiteId = examSiteId;
    }

    public String getExamSiteName() {
        return examSiteName;
    }

    public void setExamSiteName(String examSiteName) {
        this.examSiteName = examSiteName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examEndDate);
        dest.writeString(this.address);
        dest.writeString(this.examStartDate);
        dest.writeString(this.examSiteId);
        dest.writeString(this.examSiteName);
        dest.writeString(this.examId);
        dest.writeString(this.examName);
        dest.writeString(this.stuNum);
        dest.writeString(this.groupId);
        // titleType and the flag come after the nine strings; a new field needs its write and its
        // read at the same position in both methods.
        dest.writeInt(this.titleType);
        // The flag is encoded as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isRecognition ? (byte) 1 : (byte) 0);
    }

    public ExamData() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: nine strings, then the int, then
     * the flag byte.
     */
    protected ExamData(Parcel in) {
        this.examEndDate = in.readString();
        this.address = in.readString();
        this.examStartDate = in.readString();
        this.examSiteId = in.readString();
        this.examSiteName = in.readString();
        this.examId = in.readString();
        this.examName = in.readString();
        this.stuNum = in.readString();
        this.groupId = in.readString();
        this.titleType = in.readInt();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.isRecognition = in.readByte() != 0;
    }

    /**
     * Used to rebuild the lists held by ExamSite, as well as single instances from a Parcel.
     */
    public static final Parcelable.Creator<ExamData> CREATOR = new Parcelable.Creator<ExamData>() {
        @Override
        public ExamData createFromParcel(Parcel source) {
            return new ExamData(source);
        }

        @Override
        public ExamData[] newArray(int size) {
            return new ExamData[size];
        }
    };
}
