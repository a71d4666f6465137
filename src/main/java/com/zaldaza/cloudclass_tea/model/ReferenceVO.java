/*
 * Describes the target of a help post with a title, description, url, activity name and two type
 * flags. ThemeVO stores it both as this object and as JSON text, and parcels it inside a post with
 * writeParcelable. The six fields are parcelled in a fixed order, and the Parcel constructor
 * repeats that order.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a help post refers to: a picture (url is the picture), a video (desc carries the video url)
 * or a quiz (url is the quiz file). title, else activityName, is shown as its label.
 */
public class ReferenceVO implements Parcelable {
    private String title;
    private String desc;
    private String url;
    private String activityName;
    /**
     * Both flags start false, so a reference built without setting either flag is neither an image
     * nor a video.
     */
    private boolean isImage;
    private boolean isVideo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        this.isImage = image;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public ReferenceVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeString(this.activityName);
        // Each flag becomes one byte, 1 for true and 0 for false, written after the four strings.
        dest.writeByte(this.isImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the four strings and then the two flag bytes in the order they were written. Any
     * non-zero byte counts as true.
     */
    protected ReferenceVO(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.activityName = in.readString();
        this.isImage = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
    }

    public static final Creator<ReferenceVO> CREATOR = new Creator<ReferenceVO>() {
        @Override
        public ReferenceVO createFromParcel(Parcel source) {
            return new ReferenceVO(source);
        }

        @Override
        public ReferenceVO[] newArray(int size) {
            return new ReferenceVO[size];
        }
    };
}
