package com.zaldaza.android.book.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * Reading progress of one user in one book of a class; one row per user, book, plan class and
 * class. uid is only a generated row key.
 */
@Entity(indices = {@Index(value = {"userId", "bookId", "planclassesId", "classesId"}, unique = true)})
public class Book {
    @PrimaryKey(autoGenerate = true)
    public long uid;
    public String bookId;
    public String planclassesId;
    public String classesId;
    public String userId;
    public int currentPage;
    public int totalPage;
    public long currentTime;
    public long totalTime;
    public long lastReadTime;
}
