/*
 * Defines the app's local SQLite schema through Android's SQLiteOpenHelper: a fresh database gets
 * every table from onCreate, and a database stored at version 1 gets the three resource tables
 * added by onUpgrade. The tables hold users, chat lists and messages, base data versions, query
 * history, resources, resource documents and document notes; all but basedata_version carry an
 * account column. The framework picks which callback runs by comparing the version stored in the
 * file with the version passed to the constructor.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudClassDbHelper extends SQLiteOpenHelper {
    /**
     * Passes all four arguments straight to SQLiteOpenHelper, which rejects a version below 1;
     * passing a version above the stored one is what makes it call onUpgrade with the old number.
     */
    public CloudClassDbHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
        super(context,name,factory,version);
    }

    //数据库中第一次创建表事执行
    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户表
        db.execSQL("CREATE TABLE if not exists user(id INTEGER PRIMARY KEY AUTOINCREMENT, account VARCHAR(40), modTime DOUBLE, type VARCHAR(20), userData VARCHAR(1000));");
        //聊天列表表
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_list(" +
                "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                "account VARCHAR(40), " +
                "conv_id VARCHAR(50), " +
                "conv_type INTEGER, " +
                "msg_type INTEGER, " +
                "target_id VARCHAR(40), " +
                "target_name VARCHAR(40), " +
                "target_icon VARCHAR(200), " +
                "last_msg VARCHAR(50), " +
                "mod_time INTEGER, " +
                "unread_count INTEGER, " +
                "is_chatroom varchar(1) " +
                ");");

        // Like chat_list above it, chat_message keys rows by a caller-supplied text id declared
        // PRIMARY KEY NOT NULL, so a second insert with the same id fails on the constraint unless
        // the insert names a conflict strategy. sys_flag becomes 'N' when an insert omits it.
        // SQLite does not enforce VARCHAR(n) lengths, so longer text is stored as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_message(" +
                "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                "account VARCHAR(40), " +
                "sys_flag varchar(1) default 'N', " +
                "conv_type INTEGER, " +
                "msg_type INTEGER, " +
                "conv_id VARCHAR(50), " +
                "msg_group INTEGER, " + // 消息组ID
                "sender_id VARCHAR(40), " +
                "sender_icon varchar(200), " +
                "sender_name varchar(40), " +
                "send_time INTEGER, " +
                "text VARCHAR(1000), " +
                "local_url VARCHAR(100), " +
                "remote_url VARCHAR(200), " +
                "voice_duration VARCHAR(50), " +
                "file_width INTEGER, " +
                "file_height INTEGER, " +
                "file_size INTEGER, " +
                "latitude REAL, " +
                "longitude REAL, " +
                "is_error VARCHAR(1), " +
                "resolution_code varchar(200), " +
                "is_read VARCHAR(1)" +
                ");");


        // basedata_version and user use AUTOINCREMENT integer ids, so the database assigns their
        // ids, whereas every other table needs the caller to supply one.
        db.execSQL("CREATE TABLE IF NOT EXISTS basedata_version (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type VARCHAR(40), " +
                "url VARCHAR(200), " +
                "recVer DOUBLE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS query_history ( " +
                "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                "queryType VARCHAR(20), " +
                "queryValue VARCHAR(100), " +
                "account VARCHAR(40), " +
                "createTime double );");
        // Time columns are typed inconsistently: resource stores createTime and modTime as
        // INTEGER, while user, query_history and resource_doc use DOUBLE, so readers must match
        // the column they read.
        db.execSQL("CREATE TABLE if not exists resource(" +
                "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                "resId VARCHAR(40), " +
                "resName VARCHAR(100), "+
                "teacher VARCHAR(50), " +
                "icon VARCHAR(200), " +
                "remark VARCHAR(200), " +
                "localUrl VARCHAR(50), " +
                "remoteUrl VARCHAR(200), " +
                "resType VARCHAR(1), " +
                "uu VARCHAR(50), " +
                "vu VARCHAR(50), "+
                "times VARCHAR(20), " +
                "classId VARCHAR(40)," +
                "scheduleId VARCHAR(40), " +
                "knowId VARCHAR(40), " +
                "account VARCHAR(40), "+
                "uploadTime VARCHAR(20), "+
                "createTime INTEGER, " +
                "isHidden VARCHAR(1), "+
                "modTime INTEGER," +
                "lastPage INTEGER" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS resource_doc(" +
                "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                "resId VARCHAR(40), " +
                "localUrl VARCHAR(50), " +
                "remoteUrl VARCHAR(200), " +
                "account VARCHAR(40), " +
                "modTime DOUBLE" +
                ");");
        // The resource, resource_doc and resource_doc_note statements are repeated word for word
        // in onUpgrade, so a column change here must be made there too, or upgraded and fresh
        // databases will differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS resource_doc_note(" +
                "id VARCHAR(40) PRIMARY KEY NOT NULL," +
                "resId VARCHAR(40), " +
                "docId VARCHAR(40), " +
                "content VARCHAR(200)," +
                "account VARCHAR(40), " +
                "createTime DOUBLE" +
                ");");
    }

    /**
     * Only an old version of exactly 1 gets any work; an upgrade from any other version runs
     * nothing. Because each statement uses IF NOT EXISTS, a table that already exists keeps its
     * old columns even if its definition here has changed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion==1){
            db.execSQL("CREATE TABLE if not exists resource(" +
                    "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                    "resId VARCHAR(40), " +
                    "resName VARCHAR(100), "+
                    "teacher VARCHAR(50), " +
                    "icon VARCHAR(200), " +
                    "remark VARCHAR(200), " +
                    "localUrl VARCHAR(50), " +
                    "remoteUrl VARCHAR(200), " +
                    "resType VARCHAR(1), " +
                    "uu VARCHAR(50), " +
                    "vu VARCHAR(50), "+
                    "times VARCHAR(20), " +
                    "classId VARCHAR(40)," +
                    "scheduleId VARCHAR(40), " +
                    "knowId VARCHAR(40), " +
                    "account VARCHAR(40), "+
                    "uploadTime VARCHAR(20), "+
                    "createTime INTEGER, " +
                    "isHidden VARCHAR(1), "+
                    "modTime INTEGER," +
                    "lastPage INTEGER" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS resource_doc_note(" +
                    "id VARCHAR(40) PRIMARY KEY NOT NULL," +
                    "resId VARCHAR(40), " +
                    "docId VARCHAR(40), " +
                    "content VARCHAR(200)," +
                    "account VARCHAR(40), " +
                    "createTime DOUBLE" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS resource_doc(" +
                    "id VARCHAR(40) PRIMARY KEY NOT NULL, " +
                    "resId VARCHAR(40), " +
                    "localUrl VARCHAR(50), " +
                    "remoteUrl VARCHAR(200), " +
                    "account VARCHAR(40), " +
                    "modTime DOUBLE" +
                    ");");
        }
    }

    /**
     * Overridden only to call the superclass, so opening a database behaves exactly as in
     * SQLiteOpenHelper.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
