/*
 * Models a teacher's class as shown in the app, with cover, status, ids for class, subject, plan
 * class and semester, display names and a list of plan classes, and makes it Parcelable for
 * passing between screens. writeToParcel writes nine strings and then the plan list, and the
 * Parcel constructor reads them back in the same order. CREATOR uses that constructor to rebuild
 * instances.
 */
package com.zaldaza.univ_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师班级 实体类模型!
 *
 */

public class UnivClassVO implements Parcelable {
  public static final Creator<UnivClassVO> CREATOR = new Creator<UnivClassVO>() {
    @Override
    public UnivClassVO createFromParcel(Parcel in) {
      return new UnivClassVO(in);
    }

    @Override
    public UnivClassVO[] newArray(int size) {
      return new UnivClassVO[size];
    }
  };

  private String cover;
  private String status;
  private String classesId;
  private String subjectId;
  private String planclassesNames;
  private String planclassesId;
  private String semesterId;
  private String semesterName;
  private String classesName;
  /**
   * Holds Planclasses elements. writeList records each element's class name, so readList can find
   * Planclasses.CREATOR through the class loader it is given.
   */
  private List<Planclasses> planList;

  private String planclassesName;

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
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

  public String getSubjectId() {
    return subjectId;
  }

  public void setSubjectId(String subjectId) {
    this.subjectId = subjectId;
  }

  public String getPlanclassesNames() {
    return planclassesNames;
  }

  public void setPlanclassesNames(String planclassesNames) {
    this.planclassesNames = planclassesNames;
  }

  public String getSemesterId() {
    return semesterId;
  }

  public void setSemesterId(String semesterId) {
    this.semesterId = semesterId;
  }

  public String getSemesterName() {
    return semesterName;
  }

  public void setSemesterName(String semesterName) {
    this.semesterName = semesterName;
  }

  public String getClassesName() {
    return classesName;
  }

  public void setClassesName(String classesName) {
    this.classesName = classesName;
  }

  public List<Planclasses> getPlanList() {
    return planList;
  }

  public void setPlanList(List<Planclasses> planList) {
    this.planList = planList;
  }

  public String getPlanclassesId() {
    return planclassesId;
  }

  public void setPlanclassesId(String planclassesId) {
    this.planclassesId = planclassesId;
  }

  public String getPlanclassesName() {
    return planclassesName;
  }

  public void setPlanclassesName(String planclassesName) {
    this.planclassesName = planclassesName;
  }

  public UnivClassVO() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.cover);
    dest.writeString(this.status);
    dest.writeString(this.classesId);
    dest.writeString(this.subjectId);
    dest.writeString(this.planclassesNames);
    dest.writeString(this.planclassesId);
    dest.writeString(this.semesterId);
    dest.writeString(this.semesterName);
    dest.writeString(this.classesName);
    dest.writeList(this.planList);
  }

  /**
   * Reads the nine strings in exactly the order writeToParcel wrote them; because all are strings,
   * a misordered read would swap values without raising any error.
   */
  protected UnivClassVO(Parcel in) {
    this.cover = in.readString();
    this.status = in.readString();
    this.classesId = in.readString();
    this.subjectId = in.readString();
    this.planclassesNames = in.readString();
    this.planclassesId = in.readString();
    this.semesterId = in.readString();
    this.semesterName = in.readString();
    this.classesName = in.readString();
    // Always starts from a fresh ArrayList that readList fills in place, so planList is never null
    // after unparceling, and a list written as null comes back empty.
    this.planList = new ArrayList<>();
    // The Planclasses class loader lets the class names stored by writeList resolve to
    // Planclasses.
    in.readList(this.planList, Planclasses.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
