/*
 * Models one community post for display, editing and passing between screens. Pictures and the
 * reference are each held twice: as JSON text in photos and referInfo, and as parsed objects. The
 * getters parse the text lazily and the setters write the text back, so the two forms stay in step
 * only when changes go through setPhotoList and setReference. Identity rests on id alone. The
 * Parcelable code writes both forms in one fixed order, which the Parcel constructor reads back
 * and CREATOR calls.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass_tea.api.ApiUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * A community post (theme). Two posts are the same post when their ids are equal; the lists find
 * an updated or removed post that way.
 */
public class ThemeVO extends BaseVO implements Parcelable {
    private String id;
    private String type;
    private String moduleId;
    private String moduleName;
    private String title;
    /**
     * HTML text of the post.
     */
    private String content;
    /**
     * The pictures as JSON text, e.g. [{"url":"data/x.jpg"}]; photoList holds them parsed.
     */
    private String photos;
    /**
     * Parsed form of photos. It may be null until getPhotoList builds it.
     */
    private List<PicVoiceUrl> photoList;
    /**
     * Server path of the recorded sound.
     */
    private String audio;
    /**
     * Length of the sound in seconds.
     */
    private int duration;
    /**
     * Local file of a sound recorded for a new post, before it is uploaded.
     */
    private String voiceUrl;
    /**
     * What the post refers to as JSON text; reference holds it parsed.
     */
    private String referInfo;
    /**
     * Parsed form of referInfo. Once parsed it is held and reused.
     */
    private ReferenceVO reference;
    /**
     * A post with a link shows that page instead of content.
     */
    private String link;
    private String topIcon;
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * Seconds since the epoch.
     */
    private long ctime;
    private int watchNum;
    /**
     * Like count. It changes only through setZanNum, and nothing here ties it to zaned.
     */
    private int zanNum;
    private int commentNum;
    /**
     * "Y" when the current user has liked the post.
     */
    private String zaned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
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

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getZaned() {
        return zaned;
    }

    public void setZaned(String zaned) {
        this.zaned = zaned;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    /**
     * The pictures as a list. When no list is held, it is parsed from the JSON text in photos; it is
     * never null.
     */
    public List<PicVoiceUrl> getPhotoList() {
        // Parses when the held list is null or empty and photos has text. For example, photos
        // [{"url":"a.jpg"},{"url":"b.jpg"}] with no list held yields a two-element list. Empty
        // photos leaves the held list as it is.
        if ((photoList == null || photoList.isEmpty()) && !TextUtils.isEmpty(photos)) {
            photoList = JSON.parseArray(photos, PicVoiceUrl.class);
        }
        // Guarantees a non-null result when photos is empty or the parse gives no list, so callers
        // can loop without a null check.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // Hands out the held list itself. In-place edits do not reach photos, and a list emptied
        // in place is refilled from the old photos text on the next call, so changes belong in
        // setPhotoList.
        return photoList;
    }

    /**
     * Keeps photos in step with the list by writing it back as JSON text.
     */
    public void setPhotoList(List<PicVoiceUrl> photoList) {
        // Keeps the caller's list itself and then serialises it once. Later edits to that list
        // change photoList but leave photos as written here.
        this.photoList = photoList;
        this.photos = JSON.toJSONString(photoList);
    }

    /**
     * The audio url resolved against the server, ready to play.
     */
    public String getOssAudioUrl() {
        // Resolves on every call and caches nothing, so a changed audio path takes effect at once.
        return ApiUrl.resolveUrl(audio);
    }

    public String getReferInfo() {
        return referInfo;
    }

    public void setReferInfo(String referInfo) {
        this.referInfo = referInfo;
    }

    /**
     * The reference, parsed from the JSON text in referInfo when no object is held.
     */
    public ReferenceVO getReference() {
        // Parses only while no object is held. Once an object is cached, later setReferInfo calls
        // do not replace it, so new reference text must go through setReference.
        if (reference == null && !TextUtils.isEmpty(referInfo)) {
            reference = JSON.parseObject(referInfo, ReferenceVO.class);
        }
        return reference;
    }

    /**
     * Keeps referInfo in step with the object, so the reference is sent when the post is saved.
     */
    public void setReference(ReferenceVO reference) {
        this.reference = reference;
        // Passing null clears both forms, so a post saved afterwards carries no reference text.
        // Any other object is written out as JSON text.
        this.referInfo = reference == null ? null : JSON.toJSONString(reference);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThemeVO that = (ThemeVO) o;

        // Compares id only, so an edited copy equals the listed original and indexOf or remove
        // find it. Two posts with null ids also count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing id alone. A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public ThemeVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.moduleId);
        dest.writeString(this.moduleName);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.photos);
        // Both the JSON text and the parsed list go into the parcel, so the rebuilt post needs no
        // re-parse. A null list is written in a way that comes back as null.
        dest.writeTypedList(this.photoList);
        dest.writeString(this.audio);
        dest.writeInt(this.duration);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.referInfo);
        // The reference travels as a nested Parcelable, next to its JSON text in referInfo written
        // just before it.
        dest.writeParcelable(this.reference, flags);
        dest.writeString(this.link);
        dest.writeString(this.topIcon);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeLong(this.ctime);
        dest.writeInt(this.watchNum);
        dest.writeInt(this.zanNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.zaned);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Inserting a field in only one of the
     * two methods shifts every later value into the wrong field.
     */
    protected ThemeVO(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.moduleId = in.readString();
        this.moduleName = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.photos = in.readString();
        this.photoList = in.createTypedArrayList(PicVoiceUrl.CREATOR);
        this.audio = in.readString();
        this.duration = in.readInt();
        this.voiceUrl = in.readString();
        this.referInfo = in.readString();
        // Passing ReferenceVO's class loader lets the nested object be found and rebuilt through
        // its CREATOR.
        this.reference = in.readParcelable(ReferenceVO.class.getClassLoader());
        this.link = in.readString();
        this.topIcon = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.ctime = in.readLong();
        this.watchNum = in.readInt();
        this.zanNum = in.readInt();
        this.commentNum = in.readInt();
        this.zaned = in.readString();
    }

    /**
     * Android finds this public static field by name when it rebuilds posts, or lists of posts,
     * from a parcel.
     */
    public static final Creator<ThemeVO> CREATOR = new Creator<ThemeVO>() {
        @Override
        public ThemeVO createFromParcel(Parcel source) {
            return new ThemeVO(source);
        }

        @Override
        public ThemeVO[] newArray(int size) {
            return new ThemeVO[size];
        }
    };
}
