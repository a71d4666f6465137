/*
 * Extends the stored exam record with the details shown for an exam: titles, class and chapter
 * names, knowledge points, answer URLs, timing, counts and scores. Most members are plain
 * accessors, and several getters turn null into an empty string so callers can display them
 * directly. Derived values are the elapsed answering time, computed from the inherited beginTime
 * and server time, and a combined chapter and knowledge-point label. It travels between components
 * as a Parcelable, writing the Exam fields first and then its own in one fixed order that the
 * Parcel constructor must mirror.
 */
package com.zaldaza.android.exam.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaldaza.cloudclass.TimeUtils;

public class ExamInfo extends Exam {

    private String title;
    private String scheduleId;
    private String classesName;
    private String chapterId;
    private String chapterName;
    private String knowId;
    private String knowName;
    private String url;
    private String backUpUrl;
    private String stuAnswerUrl;
    private String type; //考测类型Type 课后为2
    private int itemType;//项类型
    private String testTime;
    private String tag;//章节标签
    private String seq;//知识点标签
    private String finishTime;
    private String showAnalysis;//是否分析
    private long publishTime;
    /**
     * Stored separately; getUseTime and getUseTimeInt compute elapsed time and neither reads nor
     * writes this field.
     */
    private int useTimes; //耗费时间
    /**
     * Integer count kept apart from the string queNum; nothing here keeps the two in step.
     */
    private int queCounts;
    private boolean showScore;
    private String isPreview;
    private String isRandom;
    private String subTitle;
    private String startTime;//起始时间
    private String endTime;//截至时间
    private String queNum;//总的题目数目
    private String score;//总分
    private String stuScore;//学生分数
    private String subType;//试卷的类型 科目类型

    public String getShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(String showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public String getQueNum() {
        return queNum;
    }

    public void setQueNum(String queNum) {
        this.queNum = queNum;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStartTime() {
        // Null becomes an empty string here and in several other getters, while title, url, tag
        // and others return null as is.
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public boolean isAfterClass() {
        // Reads the raw field, so a null type is simply not after class; getType maps null to an
        // empty string instead.
        return "2".equals(type);
    }

    public String getUseTime() {
        // The same elapsed seconds as getUseTimeInt, as decimal text.
        return String.valueOf(getUseTimeInt());
    }

    public int getUseTimeInt() {
        // Server time in seconds minus the inherited beginTime, cast to int: server time 1000 with
        // beginTime 940 gives 60, and a beginTime of 0 yields the whole server time.
        return (int) (TimeUtils.getServerTimeSeconds() - getBeginTime());
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getQueCounts() {
        return queCounts;
    }

    public void setQueCounts(int quesCounts) {
        this.queCounts = quesCounts;
    }

    public String getFinishTime() {
        return finishTime == null ? "" : finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getKnowId() {
        return knowId;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getClassesName() {
        return classesName == null ? "" : classesName;
    }

    public void setClassesName(String className) {
        this.classesName = className;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        // Returns null when unset, unlike getBackUpUrl, which returns an empty string.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getBackUpUrl() {
        return backUpUrl == null ? "" : backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getKnowName() {
        return knowName == null ? "" : knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTestTime() {
        return testTime == null ? "" : testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTag() {
        return tag;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getStuAnswerUrl() {
        return stuAnswerUrl;
    }

    public void setStuAnswerUrl(String stuAnswerUrl) {
        this.stuAnswerUrl = stuAnswerUrl;
    }

    public String getTagSeq() {
        // Joins tag and seq with a dot, so tag "3" and seq "2" give "3.2". An empty or null tag
        // returns seq unchanged, even when seq is null, and an empty seq returns tag.
        if (TextUtils.isEmpty(tag)) return seq;
        else if (TextUtils.isEmpty(seq)) return tag;
        else return tag + "." + seq;

    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public String getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(String isRandom) {
        this.isRandom = isRandom;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves every field at its default, so the empty-string getters return "" and the rest return
     * null, 0 or false until set.
     */
    public ExamInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching super(in) in the Parcel constructor. After them each
        // field's position must equal its read position, so a new field needs the same slot in
        // both places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.scheduleId);
        dest.writeString(this.classesName);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.knowId);
        dest.writeString(this.knowName);
        dest.writeString(this.url);
        dest.writeString(this.backUpUrl);
        dest.writeString(this.stuAnswerUrl);
        dest.writeString(this.type);
        dest.writeString(this.testTime);
        dest.writeString(this.tag);
        dest.writeString(this.seq);
        dest.writeString(this.finishTime);
        dest.writeString(this.showAnalysis);
        // publishTime and the three ints are written between the strings, so their read order
        // matters as much as the strings' order.
        dest.writeLong(this.publishTime);
        dest.writeInt(this.itemType);
        dest.writeInt(this.useTimes);
        dest.writeInt(this.queCounts);
        // The boolean travels as one byte, 1 for true, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.showScore ? (byte) 1 : (byte) 0);
        dest.writeString(this.isPreview);
        dest.writeString(this.isRandom);
        dest.writeString(this.subTitle);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.queNum);
        dest.writeString(this.score);
        dest.writeString(this.stuScore);
        dest.writeString(this.subType);
    }

    protected ExamInfo(Parcel in) {
        // Must run first so the Exam fields are consumed before ExamInfo's own.
        super(in);
        this.title = in.readString();
        this.scheduleId = in.readString();
        this.classesName = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.knowId = in.readString();
        this.knowName = in.readString();
        this.url = in.readString();
        this.backUpUrl = in.readString();
        this.stuAnswerUrl = in.readString();
        this.type = in.readString();
        this.testTime = in.readString();
        this.tag = in.readString();
        this.seq = in.readString();
        this.finishTime = in.readString();
        this.showAnalysis = in.readString();
        this.publishTime = in.readLong();
        this.itemType = in.readInt();
        this.useTimes = in.readInt();
        this.queCounts = in.readInt();
        this.showScore = in.readByte() != 0;
        this.isPreview = in.readString();
        this.isRandom = in.readString();
        this.subTitle = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.queNum = in.readString();
        this.score = in.readString();
        this.stuScore = in.readString();
        this.subType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hides Exam.CREATOR, so unmarshalling through this class builds ExamInfo objects and reads
     * the extra fields.
     */
    public static final Parcelable.Creator<ExamInfo> CREATOR = new Parcelable.Creator<ExamInfo>() {
        @Override
        public ExamInfo createFromParcel(Parcel source) {
            return new ExamInfo(source);
        }

        @Override
        public ExamInfo[] newArray(int size) {
            return new ExamInfo[size];
        }
    };
}
