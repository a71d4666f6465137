/*
 * Models one comment on a theme, with optional reply details, an audio clip with duration, photos,
 * author data and a delete flag, and passes it through Parcelable. Photos are kept twice: as a
 * JSON string in photos and as a parsed PicVoiceUrl list. getPhotoList parses the string lazily,
 * and setPhotoList rewrites both. isMe compares the author id with App.me().getUserId(), and
 * getUserName and getUserIcon use it to show the current user's own name and photo for their
 * comments. Equality depends on id alone.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.app.App;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题评论记录
 */

public class ThemeCommentVO implements Parcelable {

    private String id;
    private String themeId;
    private String themeTitle;
    private String themeCreaterId;
    private String content;
    private String replyContent;
    private String replyCommentId;
    private String replyDr;
    private String audio;
    private int duration;
    private int seq;
    /**
     * JSON text of the photo list; it can drift from photoList when only setPhtotos is used.
     */
    private String photos;
    /**
     * Starts as an empty list so getPhotoList's size check works before any photos are parsed.
     */
    private List<PicVoiceUrl> photoList = new ArrayList<>();
    private String userId;
    private String userName;
    private String userIcon;
    private long ctime;
    private String replyUserId;
    private String replyUserName;
    private String themeUserName;
    private String moduleId;
    private String type;
    private boolean canDel;

    /**
     * Only the JSON string changes. A non-empty photoList parsed earlier is not cleared, so
     * getPhotoList keeps returning it.
     */
    public void setPhtotos(String photos) {
        this.photos = photos;
    }

    /**
     * Three cases. If photos is non-empty and the list is empty, fastjson parses the string into
     * PicVoiceUrl items and caches them. If photos is null or empty, a fresh empty list replaces
     * the cache. Otherwise the cached list is returned unchanged. For example, after a parcel read
     * with photos set and an empty list, the first call parses.
     */
    public List<PicVoiceUrl> getPhotoList() {
        if (!TextUtils.isEmpty(this.photos) && photoList.size() == 0) {
            photoList = JSON.parseArray(this.photos, PicVoiceUrl.class);
        } else if (TextUtils.isEmpty(this.photos)) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    /**
     * False for a null or empty userId, so comments without an author never count as the current
     * user's.
     */
    public boolean isMe() {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return userId.equals(App.me().getUserId());
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getThemeUserName() {
        return themeUserName;
    }

    public void setThemeUserName(String themeUserName) {
        this.themeUserName = themeUserName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getThemeCreaterId() {
        return themeCreaterId;
    }

    public void setThemeCreaterId(String themeCreaterId) {
        this.themeCreaterId = themeCreaterId;
    }

    /**
     * Keeps the string in step by serialising the new list with fastjson, so a later parcel or
     * getPhotoList sees the same photos.
     */
    public void setPhotoList(List<PicVoiceUrl> photoList) {
        this.photoList = photoList;
        this.photos = JSON.toJSONString(photoList);
    }

    public String getAudio() {
        return audio;
    }

    /**
     * The raw value stays in the field and the parcel; only this accessor passes it through
     * ApiUrl.resolveUrl.
     */
    public String getOssAudioUrl() {
        return ApiUrl.resolveUrl(audio);
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyDr() {
        return replyDr;
    }

    public void setReplyDr(String replyDr) {
        this.replyDr = replyDr;
    }

    /**
     * True only for the exact string "Y"; null or any other value gives false.
     */
    public boolean isReplyDr() {
        return "Y".equals(this.replyDr);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // For the current user's own comments, this shows their real name from App rather than the
        // stored userName.
        return isMe() ? App.me().getUser().getRealName() : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        // Same rule as getUserName: the current user's own photo replaces the stored icon.
        return isMe() ? App.me().getUser().getPhoto() : userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public ThemeCommentVO() {

    }

    /**
     * Returns the same shared CREATOR instance as the field below.
     */
    public static Creator<ThemeCommentVO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThemeCommentVO that = (ThemeCommentVO) o;

        // Only id is compared. Two comments with different content but the same id are equal, and
        // so are two comments whose ids are both null.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    /**
     * Fields start as "" rather than null; an Audio that is never filled still serialises with
     * empty strings.
     */
    public static class Audio implements Serializable {
        public String id = "";
        public String url = "";
        public String recordTime = "";

    }

    public static class Photo implements Serializable {
        /**
         * Defaults to "", but the constructor overwrites it with whatever is passed, including
         * null.
         */
        public String url = "";

        public Photo(String url) {
            this.url = url;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both the photos string and photoList are written, so both views survive. The order must
        // match the Parcel constructor field for field, including the int, long and byte slots.
        dest.writeString(this.id);
        dest.writeString(this.themeId);
        dest.writeString(this.themeTitle);
        dest.writeString(this.themeCreaterId);
        dest.writeString(this.content);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyCommentId);
        dest.writeString(this.replyDr);
        dest.writeString(this.audio);
        dest.writeInt(this.duration);
        dest.writeInt(this.seq);
        dest.writeString(this.photos);
        // Writes the field, not getPhotoList, so an unparsed list goes over as empty and is parsed
        // again on the reading side.
        dest.writeTypedList(this.photoList);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeLong(this.ctime);
        dest.writeString(this.replyUserId);
        dest.writeString(this.replyUserName);
        dest.writeString(this.themeUserName);
        dest.writeString(this.moduleId);
        dest.writeString(this.type);
        // A boolean is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.canDel ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch shifts every later value.
     */
    protected ThemeCommentVO(Parcel in) {
        this.id = in.readString();
        this.themeId = in.readString();
        this.themeTitle = in.readString();
        this.themeCreaterId = in.readString();
        this.content = in.readString();
        this.replyContent = in.readString();
        this.replyCommentId = in.readString();
        this.replyDr = in.readString();
        this.audio = in.readString();
        this.duration = in.readInt();
        this.seq = in.readInt();
        this.photos = in.readString();
        this.photoList = in.createTypedArrayList(PicVoiceUrl.CREATOR);
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.ctime = in.readLong();
        this.replyUserId = in.readString();
        this.replyUserName = in.readString();
        this.themeUserName = in.readString();
        this.moduleId = in.readString();
        this.type = in.readString();
        // Any non-zero byte is read as true.
        this.canDel = in.readByte() != 0;
    }

    public static final Creator<ThemeCommentVO> CREATOR = new Creator<ThemeCommentVO>() {
        @Override
        public ThemeCommentVO createFromParcel(Parcel source) {
            return new ThemeCommentVO(source);
        }

        @Override
        public ThemeCommentVO[] newArray(int size) {
            return new ThemeCommentVO[size];
        }
    };
}
