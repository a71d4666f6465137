/*
 * Holds a name and id pair for a plan class and makes it Parcelable so it can travel between
 * Android components. writeToParcel writes the name and then the id, and the Parcel constructor
 * reads them back in that same order, which CREATOR relies on to rebuild instances.
 */
package com.zaldaza.univ_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 计划班级！
 *
 */
public class Planclasses implements Parcelable {
  public static final Creator<Planclasses> CREATOR = new Creator<Planclasses>() {
    @Override
    public Planclasses createFromParcel(Parcel in) {
      return new Planclasses(in);
    }

    @Override
    public Planclasses[] newArray(int size) {
      return new Planclasses[size];
    }
  };

  private String planclassesName;
  private String planclassesId;

  public String getPlanclassesName() {
    return planclassesName;
  }

  public void setPlanclassesName(String planclassesName) {
    this.planclassesName = planclassesName;
  }

  public String getPlanclassesId() {
    return planclassesId;
  }

  public void setPlanclassesId(String planclassesId) {
    this.planclassesId = planclassesId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.planclassesName);
    dest.writeString(this.planclassesId);
  }

  public Planclasses() {
  }

  /**
   * Reads the fields in the exact order writeToParcel wrote them, since both are strings and
   * swapping the reads would silently put the id into the name.
   */
  protected Planclasses(Parcel in) {
    this.planclassesName = in.readString();
    this.planclassesId = in.readString();
  }

}
