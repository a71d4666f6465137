/*
 * Parcelable pair of two strings, so a quality can be put in a Parcel, e.g. through an Intent or
 * Bundle. It is written and read field by field through writeToParcel and the Parcel constructor,
 * which CREATOR calls.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quality of a video: type is the label shown to the user, url the stream to play.
 */
public class VideoRate implements Parcelable {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoRate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, type then url, must match the read order in the Parcel constructor, or
        // the fields come back swapped.
        dest.writeString(this.type);
        dest.writeString(this.url);
    }

    protected VideoRate(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
    }

    public static final Creator<VideoRate> CREATOR = new Creator<VideoRate>() {
        @Override
        public VideoRate createFromParcel(Parcel source) {
            return new VideoRate(source);
        }

        @Override
        public VideoRate[] newArray(int size) {
            return new VideoRate[size];
        }
    };
}
