/*
 * Room entity for one note: text content tied to a resource id, page and user, with a creation
 * time and a generated uid.
 */
package com.zaldaza.android.resource.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class ResNote {
    @PrimaryKey(autoGenerate = true)
    public int uid;
    public String resId;
    public int page;
    public String content;
    public String userId;
    public long createTime;

    public ResNote() {

    }

}
