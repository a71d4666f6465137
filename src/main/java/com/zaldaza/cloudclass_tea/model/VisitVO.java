/*
 * Holds one student return-visit record and passes it between Android components as a Parcelable.
 * A new record can be seeded from a StudentVO: it takes the student's id and type, the current
 * user's id from App and the current time. Other fields are filled through setters or read back
 * from a Parcel. writeToParcel and the Parcel constructor must keep the same field order. equals
 * treats two records as the same visit when their id, stuId and createrId match.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访实体类
 */
public class VisitVO extends BaseVO implements Parcelable {

    private String returnVisitTime;//回访时间
    private List<PlanClasses> purposeCourses;//沟通目的课程数组列表;
    private String purposeType;//沟通目的类型;
    private String purposeTypeName;//目的类型名称
    private String nextReturnVisitTime;//下次回访时间
    private String remark;//回访备注
    private String audioUrl;//语音链接
    private String id;//回访id
    private String stuId;//学生ID;
    private String stuType;//学生类型
    private String createrId;//创建人id
    private String audioLength;//语音时长

    public List<PlanClasses> getPurposeCourses() {
        // A null list gives a new empty ArrayList on each call, so items added to that returned
        // list are not stored here; call setPurposeCourses to keep them.
        return purposeCourses == null ? new ArrayList<>() : purposeCourses;
    }

    public void setPurposeCourses(List<PlanClasses> purposeCourses) {
        this.purposeCourses = purposeCourses;
    }

    public String getPurposeTypeName() {
        return purposeTypeName == null ? "" : purposeTypeName;
    }

    public void setPurposeTypeName(String purposeTypeName) {
        this.purposeTypeName = purposeTypeName;
    }

    public String getNextReturnVisitTime() {
        return nextReturnVisitTime == null?"":nextReturnVisitTime;
    }

    public void setNextReturnVisitTime(String nextReturnVisitTime) {
        this.nextReturnVisitTime = nextReturnVisitTime;
    }

    public String getStuType() {
        // Unlike the string getters that turn null into an empty string, this one, getCreaterId,
        // getStuId, getAudioUrl and getId return the field as it is, which may be null.
        return stuType;
    }

    public void setStuType(String stuType) {
        this.stuType = stuType;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getAudioLength() {
        return audioLength == null?"":audioLength;
    }

    public int getAudioLengthInt() {
        // Parses through CommonUtils.parseInt with 0 as the fallback, so an unset length, which
        // getAudioLength turns into an empty string, gives 0.
        return CommonUtils.parseInt(getAudioLength(), 0);
    }

    public boolean hasAudio() {
        // Reads the raw fields rather than the getters and needs both to be non-empty: a URL with
        // no length, or a length with no URL, counts as no audio.
        return !TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(audioLength);
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getReturnVisitTime() {
        return returnVisitTime ==null?"":returnVisitTime;
    }

    public void setReturnVisitTime(String returnVisitTime) {
        this.returnVisitTime = returnVisitTime;
    }

    public String getPurposeType() {
        return purposeType == null?"":purposeType;
    }

    public void setPurposeType(String purposeType) {
        this.purposeType = purposeType;
    }

    public String getRemark() {
        return remark==null?"":remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VisitVO(StudentVO vo){
        createrId = App.me().getUserId();
        stuId = vo.getId();
        stuType = vo.getStuType();
        // Formats the current time to the minute and appends ":00", so the seconds are always zero
        // and the result reads as yyyy-MM-dd HH:mm:ss.
        returnVisitTime = TimeUtils.formatNow("yyyy-MM-dd HH:mm")+":00";
    }

    /**
     * Leaves every field null, so the null-mapping getters return empty strings until setters are
     * called.
     */
    public VisitVO(){

    }


    /**
     * Compares only id, stuId and createrId, each null-safe so two nulls match. Times, courses,
     * remark and audio are ignored. The exact-class check means a subclass instance never equals a
     * plain VisitVO.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null ) return false;
        if (getClass() != o.getClass()) return false;

        VisitVO visitVO = (VisitVO) o;

        if (id != null ? !id.equals(visitVO.id) : visitVO.id != null) return false;
        if (stuId != null ? !stuId.equals(visitVO.stuId) : visitVO.stuId != null) return false;
        return createrId != null ? createrId.equals(visitVO.createrId) : visitVO.createrId == null;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, with stuType
        // last in both. A field added to one side at a different position shifts every later read
        // onto the wrong field.
        dest.writeString(this.returnVisitTime);
        dest.writeTypedList(this.purposeCourses);
        dest.writeString(this.purposeType);
        dest.writeString(this.purposeTypeName);
        dest.writeString(this.nextReturnVisitTime);
        dest.writeString(this.remark);
        dest.writeString(this.audioUrl);
        dest.writeString(this.id);
        dest.writeString(this.stuId);
        dest.writeString(this.createrId);
        dest.writeString(this.audioLength);
        dest.writeString(this.stuType);
    }

    protected VisitVO(Parcel in) {
        this.returnVisitTime = in.readString();
        // Rebuilds the course list with PlanClasses.CREATOR, which pairs with writeTypedList in
        // writeToParcel.
        this.purposeCourses = in.createTypedArrayList(PlanClasses.CREATOR);
        this.purposeType = in.readString();
        this.purposeTypeName = in.readString();
        this.nextReturnVisitTime = in.readString();
        this.remark = in.readString();
        this.audioUrl = in.readString();
        this.id = in.readString();
        this.stuId = in.readString();
        this.createrId = in.readString();
        this.audioLength = in.readString();
        this.stuType = in.readString();
    }

    /**
     * Lets Android recreate a VisitVO through the protected Parcel constructor and allocate typed
     * arrays of it.
     */
    public static final Parcelable.Creator<VisitVO> CREATOR = new Parcelable.Creator<VisitVO>() {
        @Override
        public VisitVO createFromParcel(Parcel source) {
            return new VisitVO(source);
        }

        @Override
        public VisitVO[] newArray(int size) {
            return new VisitVO[size];
        }
    };
}
