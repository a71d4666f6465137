/*
 * Lazily created singleton that loads all stored tasks from a TaskInfoDao once and drives two
 * backends: FileDownloader for file tasks (type 2) and the Polyv downloader for video tasks (type
 * 3). refreshTask copies live status from FileDownloader into a file task, while video tasks take
 * their state from the in-memory list. stopTask halts the backend and, for video, saves state 2.
 * deleteTask calls stopTask, removes files or video data, then deletes the stored row and prunes
 * the list.
 */
package com.zaldaza.android.player.videodownload;

import com.zaldaza.android.utilcode.util.FileUtils;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass.DownloadPathUtil;
import com.zaldaza.cloudclass.TaskInfoDao;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private FileDownloader downloader;
    private DownloadCallback callback;
    private TaskInfoDao taskStore;
    /**
     * In-memory copy of the stored tasks, filled in the constructor. Lookups search it, and
     * deleteTask keeps it in step with the store.
     */
    private List<TaskInfo> tasks;
    private FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {

    };

    public synchronized static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        // The store is opened here before queryAll reads its rows into tasks.
        taskStore = new TaskInfoDao(Utils.getContext());
        taskStore.open();
        downloader = FileDownloader.getImpl();
        tasks = taskStore.queryAll();
    }

    /**
     * 根据key 查找出任务
     *
     * @param key vid
     * @return TaskInfo
     */
    public TaskInfo findTaskByKey(String key) {
        for (TaskInfo task : tasks) {
            // Matches on key alone, and returns the first refreshed match.
            if (task.getKey().equals(key)) {
                return refreshTask(task);
            }
        }
        return null;
    }

    /**
     * 刷新taskInfo的下载状态和显示的文件大小
     *
     * @param taskInfo
     * @return
     */
    public TaskInfo refreshTask(TaskInfo taskInfo) {
        if (taskInfo.isFileTask()) {
            // If the FileDownloader service is not connected, the task comes back with its stored
            // progress, length and state.
            if (!isDownloaderReady()) {
                return taskInfo;
            }
            // Task ids are stored as long, but FileDownloader takes int ids, so the cast keeps the
            // low 32 bits.
            int id = (int) taskInfo.getTaskId();
            byte status = downloader.getStatus(id, taskInfo.getPath());
            // For a completed download, progress is set equal to the length, and toState turns it
            // into state 3 (completed).
            if (isCompletedStatus(status)) {
                // The size is read from the file on disk, so a completed task shows the actual
                // file length as both progress and length.
                long metadata = FileUtils.getFileLength(taskInfo.getPath());
                taskInfo.setFileLength(metadata);
                taskInfo.setProgress(metadata);
            } else {
                taskInfo.setProgress(downloader.getSoFar(id));
                taskInfo.setFileLength(downloader.getTotal(id));
            }
            taskInfo.setState(toState(status));
            return taskInfo;

        } else if (taskInfo.isVideoTask()) {
            // indexOf uses TaskInfo.equals (type, groupId, userId, key), so an equal copy finds
            // and returns the list's own instance rather than the argument.
            int index = tasks.indexOf(taskInfo);
            if (index != -1) {
                // The paused check reads the argument's state but writes state 2 to the list
                // instance, so a pause set on a copy is carried into the list.
                if (taskInfo.isPaused()) {
                    TaskInfo tmpTask = tasks.get(index);
                    tmpTask.setState(2);
                    return tmpTask;
                } else {
                    return tasks.get(index);
                }
            }
            return taskInfo;
        }
        // A task of any other type yields null.
        return null;
    }

    /**
     * 判断下载管理是否已经就绪
     *
     * @return
     */
    public boolean isDownloaderReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onStateChanged();
        }
    }

    public void stopTask(TaskInfo taskInfo) {
        if (taskInfo.isFileTask()) {
            // File tasks get no state write here; the refreshTask call below reads the state back
            // from FileDownloader.
            downloader.pause((int) taskInfo.getTaskId());
        } else if (taskInfo.isVideoTask()) {
            PolyvDownloaderManager.getPolyvDownloader(taskInfo.getKey(), taskInfo.getRateValue()).stop();
            taskInfo.setState(2);
            // The listener hears of the change only when the store reports a successful update.
            if (taskStore.update(taskInfo)) {
                notifyCallback();
            }
        }
        refreshTask(taskInfo);
    }

    public void deleteTask(TaskInfo taskInfo) {
        // Stopping first pauses the backend download before its files are deleted.
        stopTask(taskInfo);
        if (taskInfo.isFileTask()) {
            //delete file
            if (new File(taskInfo.getPath()).exists()) {
                new File(taskInfo.getPath()).delete();
            }
            // Also removes the temp file at the path DownloadPathUtil derives from the target
            // path.
            if (new File(DownloadPathUtil.getTempPath(taskInfo.getPath())).exists()) {
                new File(DownloadPathUtil.getTempPath(taskInfo.getPath())).delete();
            }
        } else if (taskInfo.isVideoTask()) {
            PolyvDownloaderManager.clearPolyvDownload(taskInfo.getKey(), taskInfo.getRateValue()).deleteVideo();
        }
        // The list is pruned only if the store delete succeeds, and every entry with the same key
        // is removed whatever its type or group.
        if (taskStore.delete(taskInfo)) {
            Iterator<TaskInfo> it = tasks.iterator();
            while (it.hasNext()) {
                if (it.next().getKey().equals(taskInfo.getKey())) {
                    it.remove();
                }
            }
        }
    }

    // FileDownloader 的下载状态转为 TaskInfo 的 state
    private int toState(int status) {
        // connected and started map to 8, and unlisted statuses keep -10. Neither value matches
        // any of TaskInfo's state predicates.
        int state = -10;
        switch (status) {
            case FileDownloadStatus.completed:
                state = 3;
                break;
            case FileDownloadStatus.progress:
                state = 1;
                break;
            case FileDownloadStatus.connected:
                state = 8;
                break;
            case FileDownloadStatus.paused:
                state = 2;
                break;
            case FileDownloadStatus.error:
                state = 4;
                break;
            case FileDownloadStatus.pending:
                state = 0;
                break;
            // INVALID_STATUS is treated like error; both give 4 (failed).
            case FileDownloadStatus.INVALID_STATUS:
                state = 4;
                break;
            case FileDownloadStatus.started:
                state = 8;
                break;
        }
        return state;
    }


    public boolean isCompletedStatus(int status) {
        return status == FileDownloadStatus.completed;
    }

}
