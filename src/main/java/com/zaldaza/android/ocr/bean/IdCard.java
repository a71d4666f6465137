/*
 * Parcelable holder of the name, sex and number read from an ID card plus a success flag. Gson
 * fills it from the OCR reply text, and it crosses a Parcel through writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.zaldaza.android.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The face side of an ID card as the OCR service read it. Only a card with success set is usable.
 */
public class IdCard implements Parcelable {
    private String name;
    /**
     * "男" or "女".
     */
    private String sex;
    /**
     * The ID card number.
     */
    private String num;
    private boolean success;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Also gives the empty card Output returns when the reply has no data: its fields are null and
     * success is false.
     */
    public IdCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings and the flag are written in the order the Parcel constructor reads
        // them; changing one side alone shifts every later field.
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.num);
        // The boolean travels as one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected IdCard(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.num = in.readString();
        this.success = in.readByte() != 0;
    }

    public static final Creator<IdCard> CREATOR = new Creator<IdCard>() {
        @Override
        public IdCard createFromParcel(Parcel source) {
            return new IdCard(source);
        }

        @Override
        public IdCard[] newArray(int size) {
            return new IdCard[size];
        }
    };
}
