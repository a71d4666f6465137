/*
 * Parcelable holder for an event's scheme string, id and image URL, so the three values can be
 * passed between Android components in an Intent or Bundle.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventVO implements Parcelable {
    private String schemes;
    private String id;
    private String imgUrl;

    public String getSchemes() {
        return schemes;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order schemes, id, imgUrl, and the Parcel constructor must
        // read them back in that same order or values land in the wrong fields.
        dest.writeString(this.schemes);
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
    }

    public EventVO() {
    }

    protected EventVO(Parcel in) {
        this.schemes = in.readString();
        this.id = in.readString();
        this.imgUrl = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<EventVO> CREATOR = new Parcelable.Creator<EventVO>() {
        @Override
        public EventVO createFromParcel(Parcel source) {
            return new EventVO(source);
        }

        @Override
        public EventVO[] newArray(int size) {
            return new EventVO[size];
        }
    };
}
