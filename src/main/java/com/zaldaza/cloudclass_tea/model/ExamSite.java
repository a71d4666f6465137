/*
 * Parcelable wrapper around a list of ExamData entries, so a whole list from a response can be
 * passed between components as one object.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

public class ExamSite extends BaseVO implements Parcelable {
    private List<ExamData> examSites;

    public List<ExamData> getExamSites() {
        return examSites;
    }

    public void setExamSites(List<ExamData> examSites) {
        this.examSites = examSites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each ExamData is written by its own writeToParcel; a null list is written as a marker
        // and comes back as null.
        dest.writeTypedList(this.examSites);
    }

    public ExamSite() {
    }

    protected ExamSite(Parcel in) {
        // ExamData.CREATOR must match the element type written above for the list to rebuild
        // correctly.
        this.examSites = in.createTypedArrayList(ExamData.CREATOR);
    }

    public static final Parcelable.Creator<ExamSite> CREATOR = new Parcelable.Creator<ExamSite>() {
        @Override
        public ExamSite createFromParcel(Parcel source) {
            return new ExamSite(source);
        }

        @Override
        public ExamSite[] newArray(int size) {
            return new ExamSite[size];
        }
    };
}
