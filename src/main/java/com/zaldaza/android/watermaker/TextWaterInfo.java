/*
 * Describes a text watermark: a string and font size layered on the WaterInfo placement fields and
 * parceled after them. The Parcel constructor must read text then fontSize, in the same order
 * writeToParcel writes them, after the superclass has consumed its own fields.
 */
package com.zaldaza.android.watermaker;

import android.os.Parcel;
import android.os.Parcelable;

public class TextWaterInfo extends WaterInfo {

    private String text;

    private float fontSize;

    /**
     * WaterMakerLayout reads only this text and applies its own fixed 12 sp size.
     */
    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeFloat(this.fontSize);
    }

    public TextWaterInfo() {
    }

    protected TextWaterInfo(Parcel in) {
        super(in);
        this.text = in.readString();
        this.fontSize = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextWaterInfo> CREATOR = new Parcelable.Creator<TextWaterInfo>() {
        @Override
        public TextWaterInfo createFromParcel(Parcel source) {
            return new TextWaterInfo(source);
        }

        @Override
        public TextWaterInfo[] newArray(int size) {
            return new TextWaterInfo[size];
        }
    };
}
