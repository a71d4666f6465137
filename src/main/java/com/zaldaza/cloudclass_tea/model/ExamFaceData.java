/*
 * Parcelable pair of ExamFaceInfo lists, inFrs and unFrs, read from a response as a BaseVO and
 * passed between components together.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

public class ExamFaceData extends BaseVO implements Parcelable {
    private List<ExamFaceInfo> inFrs;
    private List<ExamFaceInfo> unFrs;

    public List<ExamFaceInfo> getInFrs() {
        return inFrs;
    }

    public void setInFrs(List<ExamFaceInfo> inFrs) {
        this.inFrs = inFrs;
    }

    public List<ExamFaceInfo> getUnFrs() {
        return unFrs;
    }

    public void setUnFrs(List<ExamFaceInfo> unFrs) {
        this.unFrs = unFrs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each ExamFaceInfo through its own writeToParcel, and a null list
        // is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.inFrs);
        dest.writeTypedList(this.unFrs);
    }

    public ExamFaceData() {
    }

    protected ExamFaceData(Parcel in) {
        // inFrs must be read before unFrs to match the write order.
        this.inFrs = in.createTypedArrayList(ExamFaceInfo.CREATOR);
        this.unFrs = in.createTypedArrayList(ExamFaceInfo.CREATOR);
    }

    public static final Creator<ExamFaceData> CREATOR = new Creator<ExamFaceData>() {
        @Override
        public ExamFaceData createFromParcel(Parcel source) {
            return new ExamFaceData(source);
        }

        @Override
        public ExamFaceData[] newArray(int size) {
            return new ExamFaceData[size];
        }
    };
}
