/*
 * Opens the version 2 common_library database, which holds one video_task table. A fresh install
 * gets the full schema from onCreate. A version 1 database gets the four newer columns added in
 * onUpgrade. Both paths end with the same columns.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonLibraryDbHelper extends SQLiteOpenHelper {
    public CommonLibraryDbHelper(Context context) {
        super(context, "common_library.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;
        // video task table
        sql = "CREATE TABLE IF NOT EXISTS video_task" +
                String.format("(id INTEGER PRIMARY KEY AUTOINCREMENT, %s DOUBLE, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER, %s DOUBLE, %s DOUBLE, %s INTEGER, %s VARCHAR )",
                        "taskId", "groupId", "userId",
                        "name", "url",
                        "path", "key",
                        "attr", "type", "fileLength", "progress", "state", "rate");

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 has upgrade steps, and any other old version is left unchanged.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table video_task add column fileLength DOUBLE;");
                db.execSQL("alter table video_task add column progress DOUBLE;");
                db.execSQL("alter table video_task add column state INTEGER;");
                db.execSQL("alter table video_task add column rate VARCHAR;");
                break;
        }
    }
}
