/*
 * Download task record with three uses: a Parcelable passed between components, ContentValues for
 * its database row, and the live object that DownloadManager mutates. type selects the backend (2
 * file, 3 video), state holds the download stage, and progress and fileLength hold byte counts.
 * equals compares only type, groupId, userId and key, so a task's progress and state can change
 * without affecting lookups by equality.
 */
package com.zaldaza.android.player.videodownload;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.cloudclass.ParseUtil;

public class TaskInfo implements Parcelable {

    /**
     * Rebuilds a task through the Parcel constructor.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
    /**
     * id
     */
    private long taskId = -1L;
    private String groupId;
    private String userId;
    private String name;
    private String url;
    private String path;
    /**
     * 2是file，3 是视频
     */
    private int type;
    /**
     * vid
     */
    private String key;
    private String attr;

    /**
     * Bytes downloaded so far. DownloadManager sets it equal to fileLength once a file download
     * completes.
     */
    private long progress;
    private long fileLength;
    /**
     * 3：下载完成，
     * 2：下载暂停，
     * 1：下载中，
     * 0：等待下载，
     * 4：下载失败,
     */
    private int state;

    /**
     * Carried through the Parcel but absent from toContentValues, so it is not part of the
     * database row.
     */
    private int flags;

    private String rate;

    public TaskInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, flags included; changing one
     * side without the other shifts every later field.
     */
    protected TaskInfo(Parcel in) {
        this.taskId = in.readLong();
        this.groupId = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.path = in.readString();
        this.type = in.readInt();
        this.key = in.readString();
        this.attr = in.readString();
        this.progress = in.readLong();
        this.fileLength = in.readLong();
        this.state = in.readInt();
        this.flags = in.readInt();
        this.rate = in.readString();
    }

    /**
     * The values 8 and -10 that DownloadManager.toState can produce match none of these state
     * predicates.
     */
    public boolean isDownloading() {
        return state == 1;
    }

    public boolean isWaiting() {
        return state == 0;
    }

    public boolean isPaused() {
        return state == 2;
    }

    public boolean isCompleted() {
        return state == 3;
    }

    public boolean isFailed() {
        return state == 4;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFileTask() {
        return type == 2;
    }

    public boolean isVideoTask() {
        return type == 3;
    }

    /**
     * Runs rate through ParseUtil.toInt with 1 as the second argument. DownloadManager passes the
     * result to the Polyv downloader along with the key.
     */
    public int getRateValue() {
        return ParseUtil.toInt(rate, 1);
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskInfo taskInfo = (TaskInfo) o;

        if (type != taskInfo.type) return false;
        if (groupId != null ? !groupId.equals(taskInfo.groupId) : taskInfo.groupId != null)
            return false;
        if (userId != null ? !userId.equals(taskInfo.userId) : taskInfo.userId != null)
            return false;
        // Two null keys count as equal, and one null key against a non-null key does not.
        return !(key != null ? !key.equals(taskInfo.key) : taskInfo.key != null);

    }

    /**
     * Column names mirror field names, and every field except flags is written.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("taskId", this.taskId);
        values.put("groupId", this.groupId);
        values.put("userId", this.userId);
        values.put("name", this.name);
        values.put("url", this.url);
        values.put("path", this.path);
        values.put("type", this.type);
        values.put("key", this.key);
        values.put("attr", this.attr);
        values.put("progress", this.progress);
        values.put("fileLength", this.fileLength);
        values.put("state", this.state);
        values.put("rate", this.rate);
        return values;
    }


    /**
     * Writes every field, flags included, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.taskId);
        parcel.writeString(this.groupId);
        parcel.writeString(this.userId);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        parcel.writeString(this.path);
        parcel.writeInt(this.type);
        parcel.writeString(this.key);
        parcel.writeString(this.attr);
        parcel.writeLong(this.progress);
        parcel.writeLong(this.fileLength);
        parcel.writeInt(this.state);
        parcel.writeInt(this.flags);
        parcel.writeString(this.rate);
    }
}
