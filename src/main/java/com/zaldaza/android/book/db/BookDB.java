/*
 * Declares the Room database, schema version 1, with the Book and BookNote entity tables;
 * BookDB_Impl supplies the concrete implementation.
 */
package com.zaldaza.android.book.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.zaldaza.android.book.model.Book;
import com.zaldaza.android.book.model.BookNote;

@Database(entities = {
        Book.class,
        BookNote.class
}, version = 1)
public abstract class BookDB extends RoomDatabase {
    private static final Object lock = new Object();
}
