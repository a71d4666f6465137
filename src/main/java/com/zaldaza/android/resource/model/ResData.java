/*
 * Resource row extended with the display, file and video metadata of one resource, passed between
 * components as a Parcelable and exposed to players through IVideo. The parcel constructor first
 * lets Resource read its fields, then reads this class's fields in exactly the order writeToParcel
 * writes them. Any added field must therefore be written and read at the same position in both.
 * Equality looks only at resId, and getVideo bundles the video fields into a new Video object.
 */
package com.zaldaza.android.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.IVideo;
import com.zaldaza.android.model.Video;
import com.zaldaza.android.model.VideoRate;

import java.util.List;

public class ResData extends Resource implements IVideo {
    /**
     * CREATOR rebuilds instances through the protected parcel constructor; the extra helper
     * methods only wrap array and object creation.
     */
    public static final Parcelable.Creator<ResData> CREATOR = new Creator<ResData>() {

        @Override
        public ResData[] newArray(int size) {
            return newDataArray(size);
        }

        @Override
        public ResData createFromParcel(Parcel source) {
            return readData(source);
        }

        public ResData[] newDataArray(int size) {
            return new ResData[size];
        }

        public ResData readData(Parcel source) {
            return new ResData(source);
        }

    };

    private String title;
    private String description;
    private String coverUrl;
    private String type;

    private String author;
    private String fileName;
    private String fileSize;
    private String thumbnailSource;
    private String thumbnail;
    private String url;
    private String createTime;
    private String updateTime;
    private String fileHash;
    private long lastModified;
    private Double progressRate;
    private boolean finished;
    private String note;
    private String tag;

    private boolean free;
    private boolean downloaded;
    private int position;

    //for video
    private String videoUrl;
    private String videoSdUrl;
    private String videoHdUrl;
    private String videoFhdUrl;
    private List<VideoRate> videoRates;
    /**
     * Defaults to 0 for instances built with the no-argument constructor and is passed unchanged
     * into Video by getVideo.
     */
    private int videoIndex = 0;
    private String subtitleUrl;
    private String watermarkUrl;
    private String keyUrl;
    /**
     * Defaults to "1" when never set and is handed to Video as it is.
     */
    private String quality = "1";
    //for document: address of the page list
    private String docUrl;

    public ResData() {
    }

    protected ResData(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        coverUrl = in.readString();
        type = in.readString();
        author = in.readString();
        fileName = in.readString();
        fileSize = in.readString();
        thumbnailSource = in.readString();
        thumbnail = in.readString();
        url = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        fileHash = in.readString();
        lastModified = in.readLong();
        // progressRate is a boxed Double and may be null, so it goes through readValue rather than
        // readDouble, matching writeValue in writeToParcel.
        progressRate = (Double) in.readValue(Double.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        finished = in.readByte() != 0;
        note = in.readString();
        tag = in.readString();
        free = in.readByte() != 0;
        downloaded = in.readByte() != 0;
        position = in.readInt();
        videoUrl = in.readString();
        videoSdUrl = in.readString();
        videoHdUrl = in.readString();
        videoFhdUrl = in.readString();
        // Rebuilds the VideoRate list with its CREATOR, pairing with writeTypedList in
        // writeToParcel.
        videoRates = in.createTypedArrayList(VideoRate.CREATOR);
        videoIndex = in.readInt();
        subtitleUrl = in.readString();
        watermarkUrl = in.readString();
        keyUrl = in.readString();
        quality = in.readString();
        docUrl = in.readString();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoSdUrl(String videoSdUrl) {
        this.videoSdUrl = videoSdUrl;
    }

    public void setVideoHdUrl(String videoHdUrl) {
        this.videoHdUrl = videoHdUrl;
    }

    public void setVideoRates(List<VideoRate> videoRates) {
        this.videoRates = videoRates;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * True only when type is exactly the string "1"; a null type gives false rather than throwing.
     */
    public boolean isTypeOne() {
        return "1".equals(type);
    }

    public String getTitle() {
        // Never returns null: a missing title becomes the empty string, unlike the other getters.
        return title == null ? "" : title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    /**
     * Two objects are equal when they are of exactly the same class and have equal resIds; titles,
     * URLs and the other Resource key columns are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResData data = (ResData) o;

        // Null-safe comparison: two instances whose resId is null compare equal.
        if (getResId() != null)
            return getResId().equals(data.getResId());
        else return data.getResId() == null;

    }

    @Override
    public Video getVideo() {
        // Builds a new Video on every call from resId and the current video fields; subtitleUrl,
        // watermarkUrl and keyUrl are not passed on.
        return new Video(getResId(), this.videoUrl, this.videoSdUrl, this.videoHdUrl, this.videoFhdUrl, this.quality, this.videoRates, this.videoIndex);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeString(this.type);
        dest.writeString(this.author);
        dest.writeString(this.fileName);
        dest.writeString(this.fileSize);
        dest.writeString(this.thumbnailSource);
        dest.writeString(this.thumbnail);
        dest.writeString(this.url);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.fileHash);
        dest.writeLong(this.lastModified);
        // writeValue accepts a null progressRate, which writeDouble could not.
        dest.writeValue(this.progressRate);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.note);
        dest.writeString(this.tag);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoSdUrl);
        dest.writeString(this.videoHdUrl);
        dest.writeString(this.videoFhdUrl);
        dest.writeTypedList(this.videoRates);
        dest.writeInt(this.videoIndex);
        dest.writeString(this.subtitleUrl);
        dest.writeString(this.watermarkUrl);
        dest.writeString(this.keyUrl);
        dest.writeString(this.quality);
        dest.writeString(this.docUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
