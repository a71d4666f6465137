/*
 * Describes one student's sign-in record for one scheduled lesson, with identity, photo, sex,
 * schedule id, date and a sign flag, and makes it Parcelable so a Schedule can carry a list of
 * them. The sign flag is stored as the raw string and interpreted by isSign. writeToParcel and the
 * Parcel constructor use the same seven-field order.
 */
package com.zaldaza.univ_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生每个课程的签到状态!
 *
 */
public class StudentSchedule implements Parcelable {
  public static final Creator<StudentSchedule> CREATOR = new Creator<StudentSchedule>() {
    @Override
    public StudentSchedule createFromParcel(Parcel in) {
      return new StudentSchedule(in);
    }

    @Override
    public StudentSchedule[] newArray(int size) {
      return new StudentSchedule[size];
    }
  };

  private String stuId;
  private String stuName;
  private String photo;
  private String sex;
  private String scheduleId;
  private String playDate;
  private String isSign;

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getStuId() {
    return stuId;
  }

  public void setStuId(String stuId) {
    this.stuId = stuId;
  }

  public String getStuName() {
    return stuName;
  }

  public void setStuName(String stuName) {
    this.stuName = stuName;
  }

  public String getScheduleId() {
    return scheduleId;
  }

  public void setScheduleId(String scheduleId) {
    this.scheduleId = scheduleId;
  }

  public String getPlayDate() {
    return playDate;
  }

  public void setPlayDate(String playDate) {
    this.playDate = playDate;
  }

  public String getIsSign() {
    return isSign;
  }

  /**
   * Treats only the exact string "1" as signed in, so null, "0" or any other value gives false;
   * calling equals on the literal means a null isSign cannot throw.
   */
  public boolean isSign() {
    return "1".equals(isSign);
  }

  public void setIsSign(String isSign) {
    this.isSign = isSign;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.stuId);
    dest.writeString(this.stuName);
    dest.writeString(this.photo);
    dest.writeString(this.sex);
    dest.writeString(this.scheduleId);
    dest.writeString(this.playDate);
    dest.writeString(this.isSign);
  }

  public StudentSchedule() {
  }

  /**
   * Reads seven strings in write order, so a new field must be added at the same position in both
   * this constructor and writeToParcel.
   */
  protected StudentSchedule(Parcel in) {
    this.stuId = in.readString();
    this.stuName = in.readString();
    this.photo = in.readString();
    this.sex = in.readString();
    this.scheduleId = in.readString();
    this.playDate = in.readString();
    this.isSign = in.readString();
  }

}
