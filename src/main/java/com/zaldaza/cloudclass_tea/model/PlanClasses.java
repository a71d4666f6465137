/*
 * Describes one plan class with its name, term, year, fee and paid flag, and can pass between
 * Android components as a Parcelable. Identity rests on id alone, so list operations such as
 * contains, indexOf and remove treat two objects with the same id as one class even when their
 * other fields differ. Parcelling writes the six fields in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plan class a student can sign up for. Two entries are the same class when their ids are
 * equal; the selection lists rely on this.
 */
public class PlanClasses implements Parcelable {
    private String id;
    private String classesName;
    /**
     * The term ("期") of the class within its year.
     */
    private String classesType;
    private String year;
    private String trainingFee;
    /**
     * A paid class can no longer be removed from a student.
     */
    private boolean isPaid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public String getClassesType() {
        return classesType;
    }

    public void setClassesType(String classesType) {
        this.classesType = classesType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTrainingFee() {
        return trainingFee;
    }

    public void setTrainingFee(String trainingFee) {
        this.trainingFee = trainingFee;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        this.isPaid = paid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanClasses that = (PlanClasses) o;

        // Two entries whose ids are both null also count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes only id, so hash-based sets and maps agree with equals. A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public PlanClasses() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.classesName);
        dest.writeString(this.classesType);
        dest.writeString(this.year);
        dest.writeString(this.trainingFee);
        // The flag is stored as one byte, 1 for paid and 0 otherwise. The reader treats any
        // non-zero byte as paid.
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected PlanClasses(Parcel in) {
        this.id = in.readString();
        this.classesName = in.readString();
        this.classesType = in.readString();
        this.year = in.readString();
        this.trainingFee = in.readString();
        this.isPaid = in.readByte() != 0;
    }

    public static final Creator<PlanClasses> CREATOR = new Creator<PlanClasses>() {
        @Override
        public PlanClasses createFromParcel(Parcel source) {
            return new PlanClasses(source);
        }

        @Override
        public PlanClasses[] newArray(int size) {
            return new PlanClasses[size];
        }
    };
}
