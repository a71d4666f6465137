/*
 * Holds one face-search match, a user id and a score, and can be passed between screens in a
 * Parcel.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user matched by the face search, with the similarity score of the match.
 */
public class FaceData implements Parcelable {
    private String user_id;
    /**
     * Similarity as decimal text, e.g. "87.5"; callers parse it.
     */
    private String score;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getScore() {
        return score;
    }

    /**
     * Stored as given; a value that is not a number fails only when a caller parses it, e.g.
     * Double.parseDouble("87.5") gives 87.5.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public FaceData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes user_id then score; FaceData(Parcel) reads them back in this order.
        dest.writeString(this.user_id);
        dest.writeString(this.score);
    }

    protected FaceData(Parcel in) {
        this.user_id = in.readString();
        this.score = in.readString();
    }

    /**
     * Lets Android rebuild FaceData objects and arrays from a Parcel.
     */
    public static final Creator<FaceData> CREATOR = new Creator<FaceData>() {
        @Override
        public FaceData createFromParcel(Parcel source) {
            return new FaceData(source);
        }

        @Override
        public FaceData[] newArray(int size) {
            return new FaceData[size];
        }
    };
}
