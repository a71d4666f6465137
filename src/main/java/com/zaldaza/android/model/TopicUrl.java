/*
 * Holds one topic entry: main and backup urls, a publish date string and numeric publish time, the
 * int counters commentNum and zanNum, and strings for type, status, isPreview, isCase, title and
 * several ids. It is marked deprecated but still Parcelable. writeToParcel and the Parcel
 * constructor move all sixteen fields in one shared order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class TopicUrl extends BaseVO implements Parcelable {
    private String url;
    private String backUpUrl;
    /**
     * publishDate and publishTime are separate fields, a string and a long, written and read
     * independently. Setting one does not change the other.
     */
    private String publishDate;
    private long publishTime;
    /**
     * Both counters default to 0 and are parceled with writeInt.
     */
    private int commentNum;
    private int zanNum;
    private String type;
    private String quesId;
    private String isCase;
    private String status;
    private String topicId;
    private String title;
    private String isPreview;
    private String planclassesId;
    private String knowId;
    private String id;

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanclassesId() {
        return planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getIsCase() {
        return isCase;
    }

    public void setIsCase(String isCase) {
        this.isCase = isCase;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen fields in declaration order, from url through id. Because a parcel holds
     * no names, any change here must be mirrored in the Parcel constructor, or every following
     * read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.backUpUrl);
        dest.writeString(this.publishDate);
        // The long and the two ints sit between strings, so each read must match the write type as
        // well as the position. Reading publishTime with readInt would take only half of its eight
        // bytes and misalign every field after it.
        dest.writeLong(this.publishTime);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.zanNum);
        dest.writeString(this.type);
        dest.writeString(this.quesId);
        dest.writeString(this.isCase);
        dest.writeString(this.status);
        dest.writeString(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.isPreview);
        dest.writeString(this.planclassesId);
        dest.writeString(this.knowId);
        dest.writeString(this.id);
    }

    /**
     * Leaves strings null and numbers 0 so the entry can be filled through setters.
     */
    public TopicUrl() {
    }

    /**
     * Rebuilds the entry by reading the same sixteen values, in the same order and types, that
     * writeToParcel wrote.
     */
    protected TopicUrl(Parcel in) {
        this.url = in.readString();
        this.backUpUrl = in.readString();
        this.publishDate = in.readString();
        this.publishTime = in.readLong();
        this.commentNum = in.readInt();
        this.zanNum = in.readInt();
        this.type = in.readString();
        this.quesId = in.readString();
        this.isCase = in.readString();
        this.status = in.readString();
        this.topicId = in.readString();
        this.title = in.readString();
        this.isPreview = in.readString();
        this.planclassesId = in.readString();
        this.knowId = in.readString();
        this.id = in.readString();
    }

    /**
     * Static field the platform looks up to create instances from a parcel and to allocate typed
     * arrays.
     */
    public static final Creator<TopicUrl> CREATOR = new Creator<TopicUrl>() {
        @Override
        public TopicUrl createFromParcel(Parcel source) {
            return new TopicUrl(source);
        }

        @Override
        public TopicUrl[] newArray(int size) {
            return new TopicUrl[size];
        }
    };
}
