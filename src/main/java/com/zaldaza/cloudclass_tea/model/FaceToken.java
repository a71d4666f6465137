/*
 * Parcelable holding a token string, a group id and a double score, read as a BaseVO and passed
 * between components.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

public class FaceToken extends BaseVO implements Parcelable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String groupId;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Written as a full double, so the parcelled score keeps its exact value.
     */
    private double score;

    public FaceToken() {

    }

    /**
     * Writes token, groupId and then score, and the Parcel constructor reads the same three values
     * in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.groupId);
        dest.writeDouble(this.score);
    }

    protected FaceToken(Parcel in) {
        this.token = in.readString();
        this.groupId = in.readString();
        this.score = in.readDouble();
    }

    /**
     * Android uses this to rebuild a FaceToken from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<FaceToken> CREATOR = new Parcelable.Creator<FaceToken>() {
        @Override
        public FaceToken createFromParcel(Parcel source) {
            return new FaceToken(source);
        }

        @Override
        public FaceToken[] newArray(int size) {
            return new FaceToken[size];
        }
    };
}
