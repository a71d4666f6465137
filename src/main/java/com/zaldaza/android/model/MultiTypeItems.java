/*
 * An ArrayList of Parcelable, so a single list can hold mixed Parcelable item types; each
 * constructor only passes through to ArrayList's.
 */
package com.zaldaza.android.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

public class MultiTypeItems extends ArrayList<Parcelable> {
    public MultiTypeItems() {
    }

    public MultiTypeItems(int initialCapacity) {
        super(initialCapacity);
    }

    public MultiTypeItems(Collection<? extends Parcelable> c) {
        super(c);
    }
}
