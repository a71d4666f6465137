/*
 * Carries two theme counters, the number of themes and the number of replies to the current user,
 * and passes them between components through Parcelable. Both counters default to 0.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

/**
 * 主题信息
 */

public class ThemeInfo extends BaseVO implements Parcelable {
    private int themeNum;
    private int replyMeNum;

    public int getReplyMeNum() {
        return replyMeNum;
    }

    public void setReplyMeNum(int replyMeNum) {
        this.replyMeNum = replyMeNum;
    }

    public int getThemeNum() {
        return themeNum;
    }

    public void setThemeNum(int themeNum) {
        this.themeNum = themeNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // themeNum is written first and replyMeNum second. The Parcel constructor reads them in
        // that order, so swapping one side would swap the two counts.
        dest.writeInt(this.themeNum);
        dest.writeInt(this.replyMeNum);
    }

    public ThemeInfo() {
    }

    protected ThemeInfo(Parcel in) {
        this.themeNum = in.readInt();
        this.replyMeNum = in.readInt();
    }

    public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel source) {
            return new ThemeInfo(source);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
