/*
 * Carries one scheduled lesson, with its id, status, date, enrolled and signed-in counts and the
 * per-student sign-in entries, and makes it Parcelable. writeToParcel and the Parcel constructor
 * must agree on field order, and the nested StudentSchedule list is rebuilt through
 * StudentSchedule.CREATOR.
 */
package com.zaldaza.univ_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

/**
 * 排版课表！
 */
public class Schedule extends BaseVO implements Parcelable {
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
    private String scheduleId;
    private String status;
    private String playDate;
    private int signNum;
    private int stuNum;
    private List<StudentSchedule> list;

    public Schedule() {
    }

    /**
     * Reads stuNum before signNum to match writeToParcel, not the field declaration order; both
     * are ints, so a swapped read would not fail but would silently exchange the two counts.
     */
    protected Schedule(Parcel in) {
        this.scheduleId = in.readString();
        this.status = in.readString();
        this.playDate = in.readString();
        this.stuNum = in.readInt();
        this.signNum = in.readInt();
        // Rebuilds each entry with StudentSchedule.CREATOR into a new list; a list written as null
        // by writeTypedList is read back as null here.
        this.list = in.createTypedArrayList(StudentSchedule.CREATOR);
    }

    public List<StudentSchedule> getList() {
        return list;
    }

    public void setList(List<StudentSchedule> list) {
        this.list = list;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheduleId);
        dest.writeString(this.status);
        dest.writeString(this.playDate);
        dest.writeInt(this.stuNum);
        dest.writeInt(this.signNum);
        // Must stay the last write, because the constructor reads the typed list only after the
        // two counts.
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
