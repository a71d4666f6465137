/*
 * Video entry passed between Android components as a Parcel. It names its source by mediaId or
 * plVid, holds a list of VideoRate entries with a selected position, and classifies itself by a
 * type code. The Parcel constructor must read fields in the order writeToParcel writes them, and
 * that order differs from the declaration order. As an IVideo it returns itself from getVideo.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Video extends BaseVO implements Parcelable,IVideo {
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    //是否下载
    private String isOffset = "0";
    //选择的视频
    private int selectIndex = 0;
    private String id;
    private String title;
    private String mediaId;
    private String plVid;
    private String type;
    private List<VideoRate> list;

    public Video() {
    }

    /**
     * Stores the given list reference, so later changes to that list show through getList.
     * Parameter order here differs from the parcel order.
     */
    public Video(String id, String title, String mediaId, String plVid,
                 String isOffset,  String type,List<VideoRate> list,
                 int selectIndex) {
        this.id = id;
        this.title = title;
        this.mediaId = mediaId;
        this.plVid = plVid;
        this.list = list;
        this.type = type;
        this.isOffset = isOffset;
        this.selectIndex=selectIndex;
    }

    /**
     * Reads in the order id, title, mediaId, plVid, isOffset, list, selectIndex, type, matching
     * writeToParcel. A null list comes back null, and each element is rebuilt through
     * VideoRate.CREATOR.
     */
    protected Video(Parcel in) {
        id = in.readString();
        title = in.readString();
        mediaId = in.readString();
        plVid = in.readString();
        isOffset = in.readString();
        list = in.createTypedArrayList(VideoRate.CREATOR);
        selectIndex = in.readInt();
        type = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsOffset() {
        return isOffset;
    }

    public void setIsOffset(String isOffset) {
        this.isOffset = isOffset;
    }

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


    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPlVid() {
        return plVid;
    }

    public void setPlVid(String plVid) {
        this.plVid = plVid;
    }

    public List<VideoRate> getList() {
        return list;
    }

    public void setList(List<VideoRate> list) {
        this.list = list;
    }

    /**
     * True for any non-empty plVid. isAliVod checks mediaId separately, so both can be true for
     * one video.
     */
    public boolean isPlVod() {
        return !TextUtils.isEmpty(plVid);
    }


    /**
     * Type "0" means head, "1" normal and "2" end; any other value, including null, makes all
     * three checks false.
     */
    public boolean isHead() {
        return "0".equals(type);
    }

    public boolean isNormal() {
        return "1".equals(type);
    }

    public boolean isEnd() {
        return "2".equals(type);
    }

    public boolean isAliVod() {
        return !TextUtils.isEmpty(mediaId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(mediaId);
        dest.writeString(plVid);
        dest.writeString(isOffset);
        dest.writeTypedList(list);
        dest.writeInt(selectIndex);
        dest.writeString(type);
    }

    @Override
    public Video getVideo() {
        return this;
    }

}
