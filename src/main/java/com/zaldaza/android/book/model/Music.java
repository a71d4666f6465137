package com.zaldaza.android.book.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sound for the audio player service.
 */
public class Music implements Parcelable {
    /**
     * Identifies the sound: the player keeps its position while the same id is played again.
     */
    private String id;
    private String title;
    /**
     * Remote address of the sound.
     */
    private String url;
    /**
     * A downloaded copy; it is played instead of url when the file exists.
     */
    private String localPath;
    /**
     * Position to resume at, in milliseconds.
     */
    private long lastTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public Music() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
        dest.writeLong(this.lastTime);
    }

    protected Music(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.localPath = in.readString();
        this.lastTime = in.readLong();
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
