/*
 * Base watermark description: a corner position, x/y offsets and width/height ratios that are
 * fractions of the parent's size. It is Parcelable, and subclasses call super first when writing
 * and reading so their fields follow these. The position travels as its ordinal, not as its code.
 */
package com.zaldaza.android.watermaker;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterInfo implements Parcelable {

    public enum Position {
        /**
         * Parcels store ordinal(), which is declaration order: LEFT_TOP=0, LEFT_BOTTOM=1,
         * RIGHT_TOP=2, RIGHT_BOTTOM=3. The code value plays no part in this, so reordering the
         * constants changes how existing parcels decode.
         */
        LEFT_TOP(0), LEFT_BOTTOM(2), RIGHT_TOP(1), RIGHT_BOTTOM(3)
        ;

        Position(int code) {
            this.code = code;
        }

        private int code;
    }

    private Position position;

    private float offsetX;

    private float offsetY;

    /**
     * A positive ratio scales the parent size in WaterMakerLayout.createLayoutParams, so 0.25 of a
     * 400 px parent gives 100 px. A value of 0 or less means wrap content.
     */
    private float widthRatio;

    private float heightRatio;

    public Position getPosition() {
        return position;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WaterInfo() {
    }

    /**
     * Subclasses write their fields after these four floats and the position, so this order and the Parcel
     * constructor's order must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.widthRatio);
        dest.writeFloat(this.heightRatio);
        // -1 stands for a null position, and the constructor maps it back to null.
        dest.writeInt(this.position == null ? -1 : this.position.ordinal());
    }

    protected WaterInfo(Parcel in) {
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.widthRatio = in.readFloat();
        this.heightRatio = in.readFloat();
        int tmpPosition = in.readInt();
        // Any other value indexes values() directly, so a number outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        this.position = tmpPosition == -1 ? null : Position.values()[tmpPosition];
    }

    public static final Parcelable.Creator<WaterInfo> CREATOR = new Parcelable.Creator<WaterInfo>() {
        @Override
        public WaterInfo createFromParcel(Parcel source) {
            return new WaterInfo(source);
        }

        @Override
        public WaterInfo[] newArray(int size) {
            return new WaterInfo[size];
        }
    };
}
