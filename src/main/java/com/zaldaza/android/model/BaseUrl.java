/*
 * Wraps a single URL string as a BaseVO that can be passed through an Android Parcel.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseUrl extends BaseVO implements Parcelable {
    private String url;

    public BaseUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The no-argument constructor leaves url null.
     */
    public BaseUrl() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only url is written, and the Parcel constructor reads back just that one string.
        dest.writeString(this.url);
    }

    protected BaseUrl(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<BaseUrl> CREATOR = new Creator<BaseUrl>() {
        @Override
        public BaseUrl createFromParcel(Parcel source) {
            return new BaseUrl(source);
        }

        @Override
        public BaseUrl[] newArray(int size) {
            return new BaseUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
