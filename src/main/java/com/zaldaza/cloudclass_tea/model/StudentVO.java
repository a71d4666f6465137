/*
 * Describes one student record with plan classes, organisation and domain, mostly as string codes,
 * and passes it between components through Parcelable. The string-type constructors fill defaults:
 * sex "0", sign-up and visit dates set to today, and domain and organisation copied from the user
 * returned by App.me().getUser(). The boolean constructor maps to the stuType codes that
 * isOfficial, setStuTypePre and setStuTypeOff share: "1" for pre and "2" for official. Most
 * getters turn null into "", but getId, getPurposeTypeName and getPhoto return the raw value.
 * Parcel writing and reading must keep the same field order, including the typed PlanClasses list
 * in the middle.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass_tea.app.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学生
 */
public class StudentVO extends BaseVO implements Parcelable {
    private String id;
    private String stuType;
    private String sex;
    private String stuName;
    private String visitDate;
    private String telphone;
    private String idCard;
    private String signUpDate;
    private String purposeType;
    private String purposeTypeName;
    private String infoResource;
    private String infoResourceName;
    private String stuNo;//学生编号
    /**
     * Can be null after the default constructor, setPlanclasses(null) or a parcel read;
     * getPlanclasses and the two list helpers handle that case.
     */
    private List<PlanClasses> planclasses;
    private String domain;
    private String domainName;
    private String orgId;
    private String orgName;
    private String photo;

    public StudentVO() {

    }

    /**
     * Lazily creates and stores an empty list, so a caller that adds to the returned list changes
     * this object's classes.
     */
    public List<PlanClasses> getPlanclasses() {
        if (planclasses == null) {
            planclasses = new ArrayList<>();
        }
        return planclasses;
    }

    /**
     * Example: StudentVO(true, tel) gets stuType "1", and StudentVO(false, tel) gets "2", which
     * isOfficial reports as true.
     */
    public StudentVO(boolean pre, String telphone) {
        this(pre ? "1" : "2", telphone);
    }

    /**
     * Leaves telphone null, and getTelphone then returns "".
     */
    public StudentVO(String stutype) {
        this(stutype, null);
    }

    /**
     * getUser() is dereferenced directly four times, so a current user must be set before this
     * runs. Both dates use the year-month-day pattern with hyphens, from the device clock.
     */
    public StudentVO(String stutype, String telphone) {
        this.stuType = stutype;
        this.sex = "0";
        this.signUpDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        this.visitDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        this.domain = App.me().getUser().getDomain();
        this.domainName = App.me().getUser().getDomainName();
        this.orgId = App.me().getUser().getOrgId();
        this.orgName = App.me().getUser().getOrgName();
        this.planclasses = new ArrayList<>();
        this.telphone = telphone;
    }

    public boolean isOfficial() {
        return "2".equals(this.stuType);
    }

    /**
     * Only "0" counts; the constructors default sex to "0", so a new record is male until changed.
     */
    public boolean isMan() {
        return "0".equals(this.sex);
    }

    public void setPlanclasses(List<PlanClasses> planclasses) {
        this.planclasses = planclasses;
    }

    public String getStuName() {
        return stuName == null ? "" : stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStuType() {
        return stuType == null ? "" : stuType;
    }

    public void setStuType(String stuType) {
        this.stuType = stuType;
    }

    /**
     * Sets the code that isOfficial checks for.
     */
    public void setStuTypeOff() {
        this.stuType = "2";
    }

    /**
     * "1" is the same code the boolean constructor uses when pre is true.
     */
    public void setStuTypePre() {
        this.stuType = "1";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVisitDate() {
        return visitDate == null ? "" : visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getTelphone() {
        return telphone == null ? "" : telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSignUpDate() {
        return signUpDate == null ? "" : signUpDate;
    }

    public void setSignUpDate(String signUpDate) {
        this.signUpDate = signUpDate;
    }

    public String getInfoResource() {
        return infoResource == null ? "" : infoResource;
    }

    public void setInfoResource(String infoResource) {
        this.infoResource = infoResource;
    }

    public String getInfoResourceName() {
        return infoResourceName == null ? "" : infoResourceName;
    }

    public void setInfoResourceName(String infoResourceName) {
        this.infoResourceName = infoResourceName;
    }

    public String getStuNo() {
        return stuNo == null ? "" : stuNo;
    }

    public void setStuNo(String stuNo) {
        this.stuNo = stuNo;
    }

    /**
     * Builds a new list on each call, empty when there are no classes. Entries follow planclasses
     * order, so index i matches index i of getPlanClassesNames.
     */
    public List<String> getPlanClassesIds() {
        List<String> id = new ArrayList<>();
        if (planclasses == null || planclasses.size() == 0) {
            return id;
        }
        for (PlanClasses p : planclasses) {
            id.add(p.getId());
        }
        return id;
    }

    public List<String> getPlanClassesNames() {
        List<String> name = new ArrayList<>();
        if (planclasses == null || planclasses.size() == 0) {
            return name;
        }
        for (PlanClasses p : planclasses) {
            name.add(p.getClassesName());
        }
        return name;
    }

    public String getDomain() {
        return domain == null ? "" : domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainName() {
        return domainName == null ? "" : domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getOrgId() {
        return orgId == null ? "" : orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPurposeType() {
        return purposeType == null ? "" : purposeType;
    }

    public void setPurposeType(String purposeType) {
        this.purposeType = purposeType;
    }

    /**
     * Unlike most getters here, this one returns null when unset.
     */
    public String getPurposeTypeName() {
        return purposeTypeName;
    }

    public void setPurposeTypeName(String purposeTypeName) {
        this.purposeTypeName = purposeTypeName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }


    public static final Creator<StudentVO> CREATOR = new Creator<StudentVO>() {
        @Override
        public StudentVO createFromParcel(Parcel in) {
            return new StudentVO(in);
        }

        @Override
        public StudentVO[] newArray(int size) {
            return new StudentVO[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes raw fields, so nulls are kept. The order must match the Parcel constructor exactly:
     * thirteen strings, then the PlanClasses list, then five strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.stuType);
        dest.writeString(this.sex);
        dest.writeString(this.stuName);
        dest.writeString(this.visitDate);
        dest.writeString(this.telphone);
        dest.writeString(this.idCard);
        dest.writeString(this.signUpDate);
        dest.writeString(this.purposeType);
        dest.writeString(this.purposeTypeName);
        dest.writeString(this.infoResource);
        dest.writeString(this.infoResourceName);
        dest.writeString(this.stuNo);
        // A null list is written as a marker, and createTypedArrayList then returns null on the
        // reading side.
        dest.writeTypedList(this.planclasses);
        dest.writeString(this.domain);
        dest.writeString(this.domainName);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.photo);
    }

    /**
     * Reads in the same order as writeToParcel. Unlike the other constructors, it does not touch
     * App or set defaults.
     */
    protected StudentVO(Parcel in) {
        this.id = in.readString();
        this.stuType = in.readString();
        this.sex = in.readString();
        this.stuName = in.readString();
        this.visitDate = in.readString();
        this.telphone = in.readString();
        this.idCard = in.readString();
        this.signUpDate = in.readString();
        this.purposeType = in.readString();
        this.purposeTypeName = in.readString();
        this.infoResource = in.readString();
        this.infoResourceName = in.readString();
        this.stuNo = in.readString();
        // Rebuilds each element with PlanClasses.CREATOR, matching writeTypedList on the writing
        // side.
        this.planclasses = in.createTypedArrayList(PlanClasses.CREATOR);
        this.domain = in.readString();
        this.domainName = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.photo = in.readString();
    }
}
