/*
 * Reads, updates and deletes download-task rows through a writable database owned by the helper.
 * open must run first, because every query goes through the db field it sets. update and delete
 * both match a row on four identity columns taken from TaskInfo.toContentValues, and where turns
 * those columns into the clause and its bound arguments.
 */
package com.zaldaza.cloudclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldaza.android.player.videodownload.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Download tasks in the video_task table of common_library.db. A task is identified like
 * TaskInfo.equals: by type, groupId, userId and key.
 */
public class TaskInfoDao {
    private static final String TABLE = "video_task";
    /**
     * Together these columns identify one task; where builds its clause from them in this order.
     */
    private static final String[] ID_COLUMNS = {"type", "groupId", "userId", "key"};

    private final CommonLibraryDbHelper helper;
    /**
     * Null until open is called; queryAll, update and delete all dereference it.
     */
    private SQLiteDatabase db;

    public TaskInfoDao(Context context) {
        // The helper is built on the application context, so it does not keep the passed-in
        // context.
        helper = new CommonLibraryDbHelper(context.getApplicationContext());
    }

    /**
     * Opens the database; must come before the other calls.
     */
    public void open() {
        db = helper.getWritableDatabase();
    }

    public List<TaskInfo> queryAll() {
        List<TaskInfo> tasks = new ArrayList<>();
        // Reads all columns, sorted ascending by the id column.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                TaskInfo task = new TaskInfo();
                // Each column is read by name, so the table only needs these names, not a fixed
                // column order.
                task.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
                task.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
                task.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                task.setName(cursor.getString(cursor.getColumnIndex("name")));
                task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                task.setPath(cursor.getString(cursor.getColumnIndex("path")));
                task.setType(cursor.getInt(cursor.getColumnIndex("type")));
                task.setKey(cursor.getString(cursor.getColumnIndex("key")));
                task.setAttr(cursor.getString(cursor.getColumnIndex("attr")));
                task.setProgress(cursor.getLong(cursor.getColumnIndex("progress")));
                task.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                task.setState(cursor.getInt(cursor.getColumnIndex("state")));
                task.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                tasks.add(task);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a read throws.
            cursor.close();
        }
        return tasks;
    }

    /**
     * Stores the task's current values over its row.
     *
     * @return whether a stored row was changed
     */
    public boolean update(TaskInfo task) {
        // The whole ContentValues is written, identity columns included, so those columns are set
        // to the same values the where clause matches.
        ContentValues values = task.toContentValues();
        List<String> args = new ArrayList<>();
        String where = where(values, args);
        // db.update returns the number of changed rows; 0 means no row has this identity.
        return db.update(TABLE, values, where, args.toArray(new String[0])) > 0;
    }

    /**
     * @return whether a stored row was removed
     */
    public boolean delete(TaskInfo task) {
        List<String> args = new ArrayList<>();
        String where = where(task.toContentValues(), args);
        return db.delete(TABLE, where, args.toArray(new String[0])) > 0;
    }

    /**
     * The where clause of the task's identity columns; a null value is matched with "is null",
     * because SQLite cannot bind null arguments here.
     */
    private static String where(ContentValues values, List<String> args) {
        StringBuilder where = new StringBuilder();
        for (String column : ID_COLUMNS) {
            if (where.length() > 0) {
                where.append(" and ");
            }
            // Example: type 1, groupId "g", userId null and key "k" give "type = ? and groupId = ?
            // and userId is null and key = ?" with args ["1", "g", "k"].
            String value = values.getAsString(column);
            if (value == null) {
                where.append(column).append(" is null");
            } else {
                where.append(column).append(" = ?");
                args.add(value);
            }
        }
        return where.toString();
    }
}
