/*
 * Wraps one url string so it can be parsed from JSON lists and also passed between Android
 * components as a Parcelable. The parcel form is just that one string: writeToParcel writes it and
 * the Parcel constructor, which CREATOR calls, reads it back.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One uploaded picture or sound, given by its url. Lists of these travel as JSON text like
 * [{"url":"data/x.jpg"}].
 */
public class PicVoiceUrl implements Parcelable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * JSON parsing uses this no-argument constructor to create an instance before it sets url.
     */
    public PicVoiceUrl() {
    }

    public PicVoiceUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected PicVoiceUrl(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<PicVoiceUrl> CREATOR = new Creator<PicVoiceUrl>() {
        @Override
        public PicVoiceUrl createFromParcel(Parcel source) {
            return new PicVoiceUrl(source);
        }

        @Override
        public PicVoiceUrl[] newArray(int size) {
            return new PicVoiceUrl[size];
        }
    };
}
