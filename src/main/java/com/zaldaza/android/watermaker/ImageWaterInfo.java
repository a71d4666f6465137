/*
 * Describes an image watermark, adding its opacity, source path and bitmap to the shared placement
 * fields, and carries it through an Android Parcel. writeToParcel appends opacity, path and bitmap
 * after the WaterInfo fields, and the Parcel constructor reads them back in exactly that order
 * after calling super, so the two lists must change together.
 */
package com.zaldaza.android.watermaker;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageWaterInfo extends WaterInfo {

    private String path;

    private Bitmap bitmap;

    /**
     * Read by the layouts as a transparency percentage, where 0 is opaque and 100 is invisible;
     * null is allowed and each layout picks its own default.
     */
    private Integer opacity;

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Integer getOpacity() {
        return opacity;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue records a null opacity as null, which writeInt could not do, and readValue in
        // the constructor restores that null.
        dest.writeValue(this.opacity);
        dest.writeString(this.path);
        dest.writeParcelable(this.bitmap, flags);
    }

    public ImageWaterInfo() {
    }

    protected ImageWaterInfo(Parcel in) {
        super(in);
        this.opacity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.path = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageWaterInfo> CREATOR = new Parcelable.Creator<ImageWaterInfo>() {
        @Override
        public ImageWaterInfo createFromParcel(Parcel source) {
            return new ImageWaterInfo(source);
        }

        @Override
        public ImageWaterInfo[] newArray(int size) {
            return new ImageWaterInfo[size];
        }
    };
}
