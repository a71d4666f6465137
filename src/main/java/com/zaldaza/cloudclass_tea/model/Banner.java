/*
 * Holds one banner's name, image, link and content, and can travel between screens in a Parcel.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner of the home or community screen. A tap opens link; a banner without a link shows its
 * rich-text content under name instead.
 */
public class Banner implements Parcelable {
    private String name;
    private String imageUrl;
    private String link;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Banner() {
    }

    /**
     * 0, since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these four writes is the format: Banner(Parcel) reads them back in the same
        // order, so a new field must be added at the same place in both.
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeString(this.content);
    }

    /**
     * Reads name, imageUrl, link and content in that order; a null that was written comes back as
     * null.
     */
    protected Banner(Parcel in) {
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.content = in.readString();
    }

    /**
     * Lets Android rebuild Banner objects and arrays from a Parcel.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
