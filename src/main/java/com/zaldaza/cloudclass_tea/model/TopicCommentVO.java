/*
 * Models one comment under a topic for both the current comment screens and the old topic screens,
 * so it carries two sets of fields. The current fields include the floor number, the reply target,
 * and pictures kept both as JSON text and as a parsed list; the getter builds the list lazily and
 * the setter writes it back as text. The fields for the old screens add a creation Date, a creator
 * id, a single photo, nested CommentsVO replies and uploaded file records. Identity rests on id
 * alone. The Parcelable code carries every field except comments, audioFile and photoFiles, in one
 * fixed order.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldaza.android.model.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A comment on a topic. Two comments are the same comment when their ids are equal. The replies
 * of the old topic screens (comments) are not parcelled.
 */
public class TopicCommentVO extends BaseVO implements Parcelable {
    private String id;
    /**
     * Floor number of the comment under its topic.
     */
    private int seq;
    private String topicId;
    private String content;
    /**
     * "teacher" for comments written in this app.
     */
    private String type;
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * Seconds since the epoch.
     */
    private long ctime;
    private String audio;
    private int duration;
    /**
     * The pictures as JSON text; photoList holds them parsed.
     */
    private String photos;
    private List<PicVoiceUrl> photoList;
    private String replyCommentId;
    private String replyContent;
    private String replyUserId;
    private String replyUserName;
    /**
     * "Y" when the comment replied to has been deleted.
     */
    private String replyDr;
    /**
     * Number of replies under this comment. It is an int that starts at 0.
     */
    private int commentNum;
    /**
     * Label of a section header row ("学生回复", "教师回复"); client only.
     */
    private String section;
    private String groupId;
    private String groupName;
    /**
     * The fields below belong to the comments of the old topic screens.
     */
    private String objectId;
    /**
     * Held as a java.util.Date, unlike ctime which is a long. It is parcelled as milliseconds.
     */
    private Date createdAt;
    private String createrId;
    private String photo;
    /**
     * Nested replies for the old topic screens. Because they are not parcelled, a copy rebuilt
     * from a parcel has null here even when the original held replies.
     */
    private List<CommentsVO> comments;
    /**
     * The recording and the pictures of a comment of the old topic screens, as uploaded files
     * (not parcelled either).
     */
    private Audio audioFile;
    /**
     * Holds the list the caller set; no copy is made.
     */
    private List<Photo> photoFiles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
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

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<CommentsVO> getComments() {
        return comments;
    }

    public void setComments(List<CommentsVO> comments) {
        this.comments = comments;
    }

    public Audio getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(Audio audioFile) {
        this.audioFile = audioFile;
    }

    public List<Photo> getPhotoFiles() {
        return photoFiles;
    }

    public void setPhotoFiles(List<Photo> photoFiles) {
        this.photoFiles = photoFiles;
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
        // Parses again whenever the held list is empty, not only when it is null. For example,
        // with photos [{"url":"a.jpg"}] and an empty list held, the call replaces it with a
        // one-element list.
        if ((photoList == null || photoList.isEmpty()) && !TextUtils.isEmpty(photos)) {
            photoList = JSON.parseArray(photos, PicVoiceUrl.class);
        }
        // Covers empty photos or a parse that gives no list, so callers can iterate without a null
        // check.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // Returns the held list itself. Editing it in place does not update photos, and if it is
        // emptied in place, the next call parses the old pictures back from photos.
        return photoList;
    }

    /**
     * Keeps photos in step with the list by writing it back as JSON text.
     */
    public void setPhotoList(List<PicVoiceUrl> photoList) {
        // Stores the caller's list itself rather than a copy and then serialises it. Later edits
        // to that list reach photoList but not photos.
        this.photoList = photoList;
        this.photos = JSON.toJSONString(photoList);
    }

    public String getReplyDr() {
        return replyDr;
    }

    public void setReplyDr(String replyDr) {
        this.replyDr = replyDr;
    }

    /**
     * Only the exact text "Y" counts as deleted. Null or any other value, including "y", gives
     * false.
     */
    public boolean isReplyDr() {
        return "Y".equals(replyDr);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicCommentVO that = (TopicCommentVO) o;

        // Two comments with null ids are equal to each other. Because of the class check, a
        // subclass instance never equals a TopicCommentVO.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals, so a comment can still be found in a hash set after its
        // content changes.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * A recorded sound of the old topic screens; url is the local file until the upload replaces
     * it, recordTime the length in seconds as text.
     */
    public static class Audio implements Serializable {
        /**
         * The fields start as empty strings rather than null, are public and are set directly.
         */
        public String id = "";
        public String url = "";
        public String recordTime = "";
    }

    /**
     * A picture of the old topic screens.
     */
    public static class Photo implements Serializable {
        /**
         * Uses the same defaults as Audio: a new Photo has an empty id and url.
         */
        public String id = "";
        public String url = "";
    }

    public TopicCommentVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.seq);
        dest.writeString(this.topicId);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeLong(this.ctime);
        dest.writeString(this.audio);
        dest.writeInt(this.duration);
        dest.writeString(this.photos);
        // The parsed list goes into the parcel next to its JSON text, so the rebuilt copy needs no
        // re-parse. A null list comes back null, and getPhotoList then rebuilds it from photos.
        dest.writeTypedList(this.photoList);
        dest.writeString(this.replyCommentId);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyUserId);
        dest.writeString(this.replyUserName);
        dest.writeString(this.replyDr);
        dest.writeInt(this.commentNum);
        dest.writeString(this.section);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.objectId);
        // A null Date is written as -1 and any other Date as its milliseconds; for example, a Date
        // at 1000 ms is written as 1000. Only a Date at exactly -1 ms cannot be told apart from
        // null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeString(this.createrId);
        dest.writeString(this.photo);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A field added to one method must go in
     * the same place in the other, or every later value shifts into the wrong field.
     */
    protected TopicCommentVO(Parcel in) {
        this.id = in.readString();
        this.seq = in.readInt();
        this.topicId = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.ctime = in.readLong();
        this.audio = in.readString();
        this.duration = in.readInt();
        this.photos = in.readString();
        this.photoList = in.createTypedArrayList(PicVoiceUrl.CREATOR);
        this.replyCommentId = in.readString();
        this.replyContent = in.readString();
        this.replyUserId = in.readString();
        this.replyUserName = in.readString();
        this.replyDr = in.readString();
        this.commentNum = in.readInt();
        this.section = in.readString();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.objectId = in.readString();
        long tmpCreatedAt = in.readLong();
        // Turns the -1 marker back into null, and any other value into a Date with those
        // milliseconds.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.createrId = in.readString();
        // This is the last value read, so in a copy rebuilt from a parcel, audioFile and
        // photoFiles stay null.
        this.photo = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild comments, or lists of them,
     * from a parcel.
     */
    public static final Creator<TopicCommentVO> CREATOR = new Creator<TopicCommentVO>() {
        @Override
        public TopicCommentVO createFromParcel(Parcel source) {
            return new TopicCommentVO(source);
        }

        @Override
        public TopicCommentVO[] newArray(int size) {
            return new TopicCommentVO[size];
        }
    };
}
