/*
 * Holds one knowledge entry: string ids, name, class name, status and free flag, a question count,
 * two boolean flags, and lists of exams, documents, videos, topics and attachments. It travels
 * between Android components as a Parcelable. Setters fill it, writeToParcel and the Parcel
 * constructor move every field in one shared order, and CREATOR rebuilds it. Equality and hashing
 * use only knowId and knowName.
 */
package com.zaldaza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.resource.model.ResData;

import java.util.List;

public class KnowVO implements Parcelable {
    private String planclassesId;
    private String classesId;
    private String knowId;
    private String knowName;
    private String classesName;
    private String status;
    private String chapterId;
    private String collectId;
    private String isFree;
    private int quesNum;
    private boolean showMenu;
    private boolean isSelected;
    /**
     * Each list's element type must be a Parcelable with its own CREATOR, because the lists are
     * written with writeTypedList and rebuilt with createTypedArrayList.
     */
    private List<ExamInfo> exam;
    private List<ResData> docUrl;
    private List<ResData> videoUrl;
    private List<TopicVO> topicUrl;
    private List<Attach> attachUrl;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public List<Attach> getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(List<Attach> attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getPlanclassesId() {
        return planclassesId;
    }

    public void setPlanclassesId(String planclassesId) {
        this.planclassesId = planclassesId;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public List<ExamInfo> getExam() {
        return exam;
    }

    public void setExam(List<ExamInfo> exam) {
        this.exam = exam;
    }

    public List<ResData> getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(List<ResData> docUrl) {
        this.docUrl = docUrl;
    }

    public List<TopicVO> getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(List<TopicVO> topicUrl) {
        this.topicUrl = topicUrl;
    }

    public List<ResData> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(List<ResData> videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    /**
     * Leaves every reference field null, quesNum 0 and both flags false until setters run.
     */
    public KnowVO() {
    }

    /**
     * Compares only knowId and knowName, each null-safe, so two nulls match but a null and a
     * non-null do not. Status, flags and lists are ignored, so an entry whose lists changed still
     * equals its older copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KnowVO knowVO = (KnowVO) o;

        if (knowId != null ? !knowId.equals(knowVO.knowId) : knowVO.knowId != null) return false;
        return knowName != null ? knowName.equals(knowVO.knowName) : knowVO.knowName == null;

    }

    /**
     * Mixes the same two fields as equals, with 0 standing for a null, so equal objects share a
     * hash; with both fields null the result is 31*0+0 = 0.
     */
    @Override
    public int hashCode() {
        int result = knowId != null ? knowId.hashCode() : 0;
        result = 31 * result + (knowName != null ? knowName.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel stores no field names, so the Parcel constructor must read in exactly this order
     * and with the same types. Adding, dropping or reordering a field on one side only shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planclassesId);
        dest.writeString(this.classesId);
        dest.writeString(this.knowId);
        dest.writeString(this.knowName);
        dest.writeString(this.classesName);
        dest.writeString(this.status);
        dest.writeString(this.chapterId);
        dest.writeString(this.collectId);
        dest.writeString(this.isFree);
        dest.writeInt(this.quesNum);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.showMenu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        // A typed list is written as its size, or -1 when the list is null, followed by each
        // element's own fields.
        dest.writeTypedList(this.exam);
        dest.writeTypedList(this.docUrl);
        dest.writeTypedList(this.videoUrl);
        dest.writeTypedList(this.topicUrl);
        dest.writeTypedList(this.attachUrl);
    }

    protected KnowVO(Parcel in) {
        this.planclassesId = in.readString();
        this.classesId = in.readString();
        this.knowId = in.readString();
        this.knowName = in.readString();
        this.classesName = in.readString();
        this.status = in.readString();
        this.chapterId = in.readString();
        this.collectId = in.readString();
        this.isFree = in.readString();
        this.quesNum = in.readInt();
        this.showMenu = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        // A list written as null comes back null, otherwise as a new ArrayList. docUrl and
        // videoUrl both use ResData.CREATOR to match the element type written for those slots.
        this.exam = in.createTypedArrayList(ExamInfo.CREATOR);
        this.docUrl = in.createTypedArrayList(ResData.CREATOR);
        this.videoUrl = in.createTypedArrayList(ResData.CREATOR);
        this.topicUrl = in.createTypedArrayList(TopicVO.CREATOR);
        this.attachUrl = in.createTypedArrayList(Attach.CREATOR);
    }

    /**
     * The platform looks up this static field by name to rebuild instances and create arrays.
     */
    public static final Creator<KnowVO> CREATOR = new Creator<KnowVO>() {
        @Override
        public KnowVO createFromParcel(Parcel source) {
            return new KnowVO(source);
        }

        @Override
        public KnowVO[] newArray(int size) {
            return new KnowVO[size];
        }
    };
}
