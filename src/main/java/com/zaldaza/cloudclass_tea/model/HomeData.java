/*
 * Parcelable wrapper around a list of Banner items, read as a BaseVO and passed between
 * components.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

public class HomeData extends BaseVO implements Parcelable {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Banner is written by its own writeToParcel, and a null list is written as a marker
        // that reads back as null.
        dest.writeTypedList(this.banners);
    }

    public HomeData() {
    }

    protected HomeData(Parcel in) {
        // Banner.CREATOR rebuilds each element, so Banner must stay Parcelable.
        this.banners = in.createTypedArrayList(Banner.CREATOR);
    }

    public static final Creator<HomeData> CREATOR = new Creator<HomeData>() {
        @Override
        public HomeData createFromParcel(Parcel source) {
            return new HomeData(source);
        }

        @Override
        public HomeData[] newArray(int size) {
            return new HomeData[size];
        }
    };
}
