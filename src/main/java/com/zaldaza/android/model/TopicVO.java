/*
 * Topic record passed between Android components as a Parcel, or built empty and filled field by
 * field through setters. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two lists must change together. Several
 * flags are stored as strings, and isPreview, isCase, isFinish and isZan turn them into booleans
 * by matching one literal. The id and topicId fields stand in for each other: setId fills both,
 * getId falls back to topicId, and equals relies on that fallback.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class TopicVO extends BaseVO implements Parcelable {
    private String id;
    private String classesId;
    private String planclassesId;
    private String title;
    private String publishDate;
    private String content;
    private String zaned;
    private String type;
    private String link;
    private int commentNum;
    private int zanNum;
    private String url;
    private String backUpUrl;
    private long publishTime;
    private String tag;
    /**
     * Second identifier: getId returns it whenever id is null or empty, and setId overwrites it
     * together with id.
     */
    private String topicId;

    private String timeInterval;
    private String endTime;
    private int finishNum;
    private int allNum;

    private String groupType;

    //评价方式
    private String evaluationType;
    //知识点
    private String knowName;
    private String knowId;
    private String chapterId;

    private int exp;

    private String isPublic;
    private List<String> imageUrls;
    private int groupNum;
    private String attach;
    private String groupId;
    private boolean enableEvaluate;
    private String evaluateTip;
    private String status;
    private String quesId;
    private String isCase;
    private String isPreview;
    private String orinTopicId;
    private int itemType;
    private String stuAnswerUrl;

    /**
     * Creator that the Parcelable mechanism finds through this exact static name to rebuild
     * instances; createFromParcel passes the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<TopicVO> CREATOR = new Parcelable.Creator<TopicVO>() {
        @Override
        public TopicVO createFromParcel(Parcel source) {
            return new TopicVO(source);
        }

        @Override
        public TopicVO[] newArray(int size) {
            return new TopicVO[size];
        }
    };

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getOrinTopicId() {
        return orinTopicId;
    }

    public void setOrinTopicId(String orinTopicId) {
        this.orinTopicId = orinTopicId;
    }

    /**
     * Reads fields in the order writeToParcel writes them; a mismatch shifts every later value
     * into the wrong field or type. Booleans arrive as one byte, and any nonzero byte means true.
     * imageUrls comes back null when a null list was written.
     */
    protected TopicVO(Parcel in) {
        id = in.readString();
        classesId = in.readString();
        planclassesId = in.readString();
        title = in.readString();
        publishDate = in.readString();
        content = in.readString();
        zaned = in.readString();
        type = in.readString();
        link = in.readString();
        commentNum = in.readInt();
        zanNum = in.readInt();
        url = in.readString();
        backUpUrl = in.readString();
        publishTime = in.readLong();
        tag = in.readString();
        topicId = in.readString();
        timeInterval = in.readString();
        endTime = in.readString();
        finishNum = in.readInt();
        allNum = in.readInt();
        groupType = in.readString();
        evaluationType = in.readString();
        knowName = in.readString();
        knowId = in.readString();
        chapterId = in.readString();
        exp = in.readInt();
        isPublic = in.readString();
        imageUrls = in.createStringArrayList();
        groupNum = in.readInt();
        attach = in.readString();
        groupId = in.readString();
        enableEvaluate = in.readByte() != 0;
        evaluateTip = in.readString();
        // isNeedLoad sits between evaluateTip and status in both read and write order, even though
        // the field is declared further down.
        isNeedLoad = in.readByte() != 0;
        status = in.readString();
        quesId = in.readString();
        isCase = in.readString();
        isPreview = in.readString();
        orinTopicId = in.readString();
        itemType = in.readInt();
        stuAnswerUrl = in.readString();
    }

    /**
     * Leaves every field at its Java default except isNeedLoad, which starts true from its
     * initializer.
     */
    public TopicVO() {
    }

    public boolean isNeedLoad() {
        return isNeedLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        isNeedLoad = needLoad;
    }

    /**
     * True for objects built with the parameterless constructor; the Parcel constructor replaces
     * it with the parceled value.
     */
    private boolean isNeedLoad = true;

    public boolean isEnableEvaluate() {
        return enableEvaluate;
    }

    public String getEvaluateTip() {
        return evaluateTip;
    }

    public void setEvaluateTip(String evaluateTip) {
        this.evaluateTip = evaluateTip;
    }

    public void setEnableEvaluate(boolean enableEvaluate) {
        this.enableEvaluate = enableEvaluate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    /**
     * True only for the exact string "Y"; null, "N" or "y" all give false.
     */
    public boolean isPreview() {
        return "Y".equals(isPreview);
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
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

    /**
     * This case flag uses "1" rather than "Y"; any other value, including null, gives false.
     */
    public boolean isCase() {
        return "1".equals(isCase);
    }

    /**
     * Finished means status is exactly "1"; null or any other value counts as not finished.
     */
    public boolean isFinish() {
        return "1".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }


    /**
     * TextUtils.isEmpty treats both null and "" as empty, so id "" with topicId "42" returns "42".
     * When both are empty, the raw topicId (null or "") is returned.
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? topicId : id;
    }

    /**
     * Writes both identifiers, so getId, getTopicId and equals agree after this call; a later
     * setTopicId can make them differ again.
     */
    public void setId(String id) {
        this.id = id;
        this.topicId = id;
    }

    /**
     * Liked state is the exact string "Y" in zaned; any other value gives false.
     */
    public boolean isZan() {
        return "Y".equals(zaned);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZaned() {
        return zaned;
    }

    public void setZaned(String zaned) {
        this.zaned = zaned;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        // Never returns null: a missing date becomes "", so callers can use it directly as text.
        return publishDate == null ? "" : publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        // Negative counts are clamped, so setZanNum(-1) stores 0 while 5 stays 5; there is no
        // upper bound.
        this.zanNum = zanNum < 0 ? 0 : zanNum;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicVO topicVO = (TopicVO) o;
        if (id == null) {
            id = topicId;
        }
        if (id != null ? !id.equals(topicVO.getId()) : topicVO.getId() != null) return false;
        // Compares the raw planclassesId fields, so null and "" differ here even though
        // getPlanclassesId returns "" for both.
        return planclassesId != null ? planclassesId.equals(topicVO.planclassesId) : topicVO.planclassesId == null;
    }

    public String getPlanclassesId() {
        // A null value is reported as "", but the stored field and the parceled value stay null.
        return planclassesId == null ? "" : planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getStuAnswerUrl() {
        return stuAnswerUrl;
    }

    public void setStuAnswerUrl(String stuAnswerUrl) {
        this.stuAnswerUrl = stuAnswerUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(classesId);
        dest.writeString(planclassesId);
        dest.writeString(title);
        dest.writeString(publishDate);
        dest.writeString(content);
        dest.writeString(zaned);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeInt(commentNum);
        dest.writeInt(zanNum);
        dest.writeString(url);
        dest.writeString(backUpUrl);
        dest.writeLong(publishTime);
        dest.writeString(tag);
        dest.writeString(topicId);
        dest.writeString(timeInterval);
        dest.writeString(endTime);
        dest.writeInt(finishNum);
        dest.writeInt(allNum);
        dest.writeString(groupType);
        dest.writeString(evaluationType);
        dest.writeString(knowName);
        dest.writeString(knowId);
        dest.writeString(chapterId);
        dest.writeInt(exp);
        dest.writeString(isPublic);
        // writeStringList records a null list distinctly, so createStringArrayList on the reading
        // side returns null rather than an empty list.
        dest.writeStringList(imageUrls);
        dest.writeInt(groupNum);
        dest.writeString(attach);
        dest.writeString(groupId);
        // Booleans are written as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(enableEvaluate ? (byte) 1 : (byte) 0);
        dest.writeString(evaluateTip);
        dest.writeByte(isNeedLoad ? (byte) 1 : (byte) 0);
        dest.writeString(status);
        dest.writeString(quesId);
        dest.writeString(isCase);
        dest.writeString(isPreview);
        dest.writeString(orinTopicId);
        dest.writeInt(itemType);
        dest.writeString(stuAnswerUrl);
    }
}
