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
    private long uid;
    private String bookId;
    private String planclassesId;
    private String classesId;
    private String userId;
    private int currentPage;
    private int totalPage;
    private long currentTime;
    private long totalTime;
    private long lastReadTime;
}
