package com.zaldaza.android.exam.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

import com.zaldaza.android.exam.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the Subject table of ExamDB. The database is opened on first use, so call it
 * off the main thread.
 */
public class SubjectDao {
    private final SupportSQLiteOpenHelper openHelper;

    SubjectDao(SupportSQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /**
     * Every stored subject, in table order; an empty list when there are none.
     */
    public List<Subject> getAll() {
        List<Subject> subjects = new ArrayList<>();
        Cursor cursor = openHelper.getReadableDatabase().query("SELECT `code`, `parentCode`, `name` FROM `Subject`");
        try {
            while (cursor.moveToNext()) {
                Subject subject = new Subject();
                subject.setCode(cursor.getString(0));
                subject.setParentCode(cursor.getString(1));
                subject.setName(cursor.getString(2));
                subjects.add(subject);
            }
        } finally {
            cursor.close();
        }
        return subjects;
    }

    /**
     * Stores the subjects in one transaction; a subject whose code is already stored replaces it.
     */
    public void insert(Subject... subjects) {
        SupportSQLiteDatabase db = openHelper.getWritableDatabase();
        SupportSQLiteStatement statement = db.compileStatement(
                "INSERT OR REPLACE INTO `Subject` (`code`, `parentCode`, `name`) VALUES (?, ?, ?)");
        db.beginTransaction();
        try {
            for (Subject subject : subjects) {
                bind(statement, 1, subject.getCode());
                bind(statement, 2, subject.getParentCode());
                bind(statement, 3, subject.getName());
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        openHelper.getWritableDatabase().execSQL("DELETE FROM `Subject`");
    }

    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
