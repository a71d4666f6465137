/*
 * Response model, not Parcelable, that carries lists of topic, class, exam and resource URL
 * entries. Alongside them it keeps string fields for preview, status, classes id, schedule id and
 * student id. Every getter returns the stored value itself, so a list that was never set comes
 * back as null.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.BaseExUrl;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.model.ResUrl;
import com.zaldaza.android.model.TopicUrl;

import java.util.List;

public class GetUrlData extends BaseVO {

    /**
     * isPreview and status are strings, so callers compare them as text rather than as booleans or
     * numbers.
     */
    private String isPreview;
    private String status;
    private String classesId;
    private String scheduleId;
    private String stuId;
    private List<TopicUrl> topicUrl;
    /**
     * Each list has its own element type: classesUrl holds BaseExUrl, examUrl holds ExamInfo from
     * the exam package, and resUrl holds ResUrl, so each list is handled separately.
     */
    private List<BaseExUrl> classesUrl;
    private List<ExamInfo> examUrl;
    private List<ResUrl> resUrl;

    public List<TopicUrl> getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(List<TopicUrl> topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public List<BaseExUrl> getClassesUrl() {
        return classesUrl;
    }

    public void setClassesUrl(List<BaseExUrl> classesUrl) {
        this.classesUrl = classesUrl;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }


    public List<ExamInfo> getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(List<ExamInfo> examUrl) {
        this.examUrl = examUrl;
    }

    public List<ResUrl> getResUrl() {
        return resUrl;
    }

    public void setResUrl(List<ResUrl> resUrl) {
        this.resUrl = resUrl;
    }

}
