// Stand-in for Boxing's BaseMedia (com.bilibili:boxing, not served): a picked file by its path.
// Parcelable, so a picker can hand a list of them back through Intent extras.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {
    protected String mPath;

    public BaseMedia(String path) {
        this.mPath = path;
    }

    protected BaseMedia(Parcel in) {
        this.mPath = in.readString();
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
    }
}
