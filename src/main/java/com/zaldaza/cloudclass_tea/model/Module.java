/*
 * Holds one community module along with its client-side favourite flag and icon. Modules are
 * compared by id, and all fields travel between screens in a Parcel.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A community module (board). Two modules are the same module when their ids are equal, so a
 * module from one list can be found in another, e.g. in the favourites.
 */
public class Module implements Parcelable {
    private String id;
    private String name;
    /**
     * When the module was added to the favourites; favourites are sorted by it.
     */
    private long time;
    /**
     * Whether the module is among the user's favourites; kept on the client only.
     */
    private boolean add;
    /**
     * Icon chosen by the list that shows the module; client only.
     */
    private int iconResId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    /**
     * 0 until set, which places an unset module before any set one in an ascending sort.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a subclass instance never equals a Module.
        if (o == null || getClass() != o.getClass()) return false;

        Module module = (Module) o;

        // Unlike LiveInfoVO, two modules that both have a null id count as equal. name, time, add
        // and iconResId are ignored, so a favourite copy with add true still equals the listed
        // module.
        return id != null ? id.equals(module.id) : module.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with null ids being equal.
        return id != null ? id.hashCode() : 0;
    }

    public Module() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.time);
        // The boolean goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // non-zero byte back as true.
        dest.writeByte(this.add ? (byte) 1 : (byte) 0);
        dest.writeInt(this.iconResId);
    }

    /**
     * Reads id, name, time, add and iconResId in writeToParcel's order.
     */
    protected Module(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.time = in.readLong();
        this.add = in.readByte() != 0;
        this.iconResId = in.readInt();
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel source) {
            return new Module(source);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}
