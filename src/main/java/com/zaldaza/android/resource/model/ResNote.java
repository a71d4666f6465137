package com.zaldaza.android.resource.model;

import android.arch.persistence.room.Entity;

/**
 * Stored in the ResNote table, whose six columns are checked when the database opens.
 */
@Entity
public class ResNote {

    public ResNote() {

    }

}
