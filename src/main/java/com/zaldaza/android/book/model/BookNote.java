package com.zaldaza.android.book.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A note a user wrote on a page of a book. uid is only a generated row key.
 */
@Entity
public class BookNote {
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String userId;
    private String bookId;
    private String planclassesId;
    private String classesId;
    private int page;
    private String noteContent;
    private long createTime;
}
