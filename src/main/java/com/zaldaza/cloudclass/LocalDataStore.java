/*
 * Local SQLite storage for per-account reading progress, search and query history, document notes,
 * base-data versions and cached user records. One shared instance sits over one database, opened
 * lazily by getDatabase and kept for the life of the process. Most queries filter on the account
 * from App.me().getAccount(), so they act on the data of the account logged in last.
 */
package com.zaldaza.cloudclass;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.BaseInfo;
import com.zaldaza.cloudclass_tea.model.ResDocNote;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalDataStore {

    private static LocalDataStore instance = new LocalDataStore();
    private static SQLiteDatabase database = null;
    /**
     * Schema version handed to CloudClassDbHelper when the database is first opened.
     */
    private static int version = 2;


    public static LocalDataStore getInstance() {
        return instance;
    }

    public static SQLiteDatabase getDatabase() {
        // Opened on first use and then reused; every method below goes through here.
        if (database == null) {
            CloudClassDbHelper helper = new CloudClassDbHelper(Utils.getContext(), "zaldaza_tea", null, version);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private LocalDataStore(){}

    /**
     * Fills lastPage and modTime from the stored row for this account and resId. With no row it
     * inserts one with modTime and lastPage 0 under a new UUID and returns data untouched, so a
     * first-seen resource keeps the values it came with.
     */
    public ResData loadOrInsertResource(ResData data) {
        String sql = "select * from resource where account = ? and resId = ?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{App.me().getAccount(), data.getResId()});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int time = cursor.getInt(cursor.getColumnIndex("modTime"));
            data.setLastPage(cursor.getInt(cursor.getColumnIndex("lastPage")));
            data.setModTime(time);
            cursor.close();
            return data;
        }
        cursor.close();
        getDatabase().execSQL("insert into resource(id,account,resId,modTime,lastPage) values(?,?,?,?,?)", new String[]{StringUtils.getUUID(), App.me().getAccount(), data.getResId(), "0", "0"});
        return data;
    }

    public void deleteResourceNote(String id) {
        getDatabase().execSQL("delete from resource_doc_note where id = ?", new String[]{id});
    }

    /**
     * The search methods are query history under the fixed type "student".
     */
    public List<String> getSearchHistory() {
        return getQueryHistory("student");
    }

    public void addSearchHistory(String v) {
        addQueryHistory("student", v);
    }

    public void clearSearchHistory() {
        clearQueryHistory("student");
    }

    public void addQueryHistory(String type, String value) {
        getDatabase().execSQL("insert into query_history(id,queryType,queryValue,account,createTime) values(?,?,?,?,?)",
                new String[]{StringUtils.getUUID(), type, value, App.me().getAccount(), String.valueOf(TimeUtils.now())});
    }

    public List<String> getQueryHistory(String type) {
        // Newest first, at most 200 entries; older rows stay in the table.
        String sql = "select * from query_history where account = ? and queryType = ? order by createTime desc limit 200";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{App.me().getAccount(), type});
        List<String> data = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return data;
        }
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(cursor.getColumnIndex("queryValue")));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return data;
    }

    public void clearQueryHistory(String type) {
        getDatabase().execSQL("delete from query_history where account = ? and queryType = ?", new String[]{App.me().getAccount(), type});
    }

    /**
     * createTime is stored as its decimal text.
     */
    public void saveDocNote(ResDocNote note) {
        getDatabase().execSQL("insert into resource_doc_note(id, resId, docId, content, account, createTime) values(?,?,?,?,?,?)",
                new String[]{note.getId(), note.getResId(), note.getDocId(), note.getContent(), note.getAccount(), note.getCreateTime() + ""});
    }

    /** The notes saved under resId (the page the note was written on), oldest first. */
    public List<ResDocNote> getDocNotes(String resId) {
        Cursor cursor = getDatabase().rawQuery("select * from resource_doc_note where resId = ? order by createTime", new String[]{resId});
        List<ResDocNote> notes = new ArrayList<>();
        while (cursor.moveToNext()) {
            ResDocNote note = new ResDocNote();
            // Only id, content and createTime are read back; resId is copied from the argument,
            // docId and account stay unset, and unlike the resource queries this one does not
            // filter by account.
            note.setId(cursor.getString(cursor.getColumnIndex("id")));
            note.setResId(resId);
            note.setContent(cursor.getString(cursor.getColumnIndex("content")));
            note.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            notes.add(note);
        }
        cursor.close();
        return notes;
    }

    /**
     * Has no effect until loadOrInsertResource has created the row for this account and resId.
     */
    public void updateLastPage(String resId, int page) {
        getDatabase().execSQL("update resource set lastPage = ?, modTime = ? where account = ? and resId = ?",
                new String[]{page + "", TimeUtils.now() + "", App.me().getAccount(), resId});
    }


    /**
     * @param type 基础数据信息
     * @return 是否新增或更新了版本记录
     */
    public boolean saveBaseDataVersion(BaseInfo type) {
        String sql = "select * from basedata_version  where type = ? ";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{type.getType()});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            double nowVer = cursor.getDouble(cursor.getColumnIndex("recVer"));
            cursor.close();
            // The incoming recVer is parsed by StringUtils.parseDouble with 0.0 as its default,
            // and the row is updated only when that value is strictly higher. E.g. stored 1.5 and
            // incoming "1.6" update and return true, while "1.5" returns false. A type with no row
            // is always inserted and returns true.
            double newVer = StringUtils.parseDouble(type.getRecVer(), 0.0);
            if (newVer > nowVer) {
                getDatabase().execSQL("update basedata_version set url = ?,recVer = ? where type = ?", new String[]{type.getUrl(), type.getRecVer(), type.getType()});
                return true;
            }
            return false;
        } else {
            getDatabase().execSQL("insert into basedata_version(type,url,recVer)  values(?,?,?)", new String[]{type.getType(), type.getUrl(), type.getRecVer()});
            return true;
        }
    }

    public void saveUser(UserVO user) {
        // Users without a host are not cached, and the record key is the user id rather than the
        // phone account.
        if (TextUtils.isEmpty(user.getHost())) return;
        saveUserData(user.getUserId(), "userInfo", new Gson().toJson(user));
    }

    /**
     * Upsert keyed by account and type: one row per pair, with modTime refreshed on every save.
     */
    public void saveUserData(String account, String type, String userData) {
        String sql = "select * from user where account = ? and type = ? ;";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{account, type});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        if (exists) {
            getDatabase().execSQL("update user set userData = ?,modTime = ? where account = ? and type = ? ;", new Object[]{userData, TimeUtils.now(), account, type});
        } else {
            getDatabase().execSQL("insert into user(account,type,userData,modTime) values(?,?,?,?)", new Object[]{account, type, userData, TimeUtils.now()});
        }
    }

    public String getUserData(String account, String type) {
        String sql;
        Cursor cursor;
        // With an empty or null account, the most recently saved record of the type is returned,
        // whichever account owns it; the result is null when nothing matches.
        if (!TextUtils.isEmpty(account)) {
            sql = "select * from user where account = ? and type = ? limit 1;";
            cursor = getDatabase().rawQuery(sql, new String[]{account, type});
        } else {
            sql = "select * from user where type = ? order by modTime desc limit 1;";
            cursor = getDatabase().rawQuery(sql, new String[]{type});
        }
        String result = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("userData"));
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Passing null loads the user cached last, which is how UserSession restores a session.
     */
    public UserVO getUserByAccount(String account) {
        String userData = getUserData(account, "userInfo");
        if (!TextUtils.isEmpty(userData)) {
            return new Gson().fromJson(userData, UserVO.class);
        }
        return null;
    }

}
