package com.zaldaza.android.book.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A note a user wrote on a page of a book. uid is only a generated row key.
 */
@Entity
public class BookNote {
    @PrimaryKey(autoGenerate = true)
    public long uid;
    public String userId;
    public String bookId;
    public String planclassesId;
    public String classesId;
    public int page;
    public String noteContent;
    public long createTime;
}
