/*
 * Holds topic comments, their replies and uploaded files in static collections for the life of the
 * process. Public operations other than deleteFile and onCommentPublished wrap their work in a
 * Runnable for run. The single worker then executes them one at a time in call order, so the two
 * comment lists are only ever touched from that thread, and results travel back through post. A
 * reply is linked to its topic comment by its "commentId" holding that comment's objectId, which
 * findReplies and deleteComment match on. Stored files are indexed by a generated id that also
 * becomes the AVFile's objectId.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass_tea.model.CommentsVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.zybaseandroid.callback.ActionCallback;
import com.zaldaza.zybaseandroid.callback.FailCallback;
import com.zaldaza.zybaseandroid.callback.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Comment storage of the older topic screens. Those screens kept their comments and attachments
 * in LeanCloud, which is not available here, so the records are kept in this process: topic
 * comments ("TopicComment"), their replies ("Comments", as AVObjects) and uploaded files (copied
 * into the app's files directory). Every operation runs on one worker thread, and its callbacks
 * are called on the main thread, after the call has returned.
 */
public class CommentService {
    /**
     * Tag for the log line written by onCommentPublished.
     */
    private static final String TAG = "CommentService";

    /**
     * One thread, so a query submitted after a save always sees that save, and the lists never see
     * two operations at once.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; every callback of this class is posted here, so callbacks arrive
     * in the order they were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Topic comments, each kept as its own JSON copy so later changes made by a screen do not
     * reach the store.
     */
    private static final List<TopicCommentVO> topicComments = new ArrayList<>();
    /**
     * Reply records of class "Comments"; their "commentId" value is the objectId of the topic
     * comment they belong to. The pages given to callers hold these same AVObject instances.
     */
    private static final List<AVObject> replies = new ArrayList<>();
    /**
     * Maps a generated id to its copied file. It is guarded by its own lock because store fills it
     * on the worker while deleteFile empties it on the caller's thread.
     */
    private static final Map<String, File> files = new HashMap<>();
    /**
     * Touched only by onCommentPublished, on the caller's thread.
     */
    private static int publishedCount = 0;

    // ****** topic comments ******************************************************************

    /**
     * Stores comment under topicId with a new object id and the current time as creation time.
     * ok receives the stored comment (a copy), with commentNum 0 and no replies.
     */
    public static void saveComment(final String topicId, TopicCommentVO comment, final ResultCallback ok, final FailCallback fail) {
        // Copied on the caller's thread before queuing, so changes the caller makes to comment
        // while the task waits do not reach the store. A null comment yields a null copy and ends
        // in fail.
        final TopicCommentVO record = copy(comment);
        run(new Runnable() {
            @Override
            public void run() {
                if (record == null || TextUtils.isEmpty(topicId)) {
                    if (fail != null) post(fail::onFail);
                    return;
                }
                // Object id, topic id, time and an empty reply preview always come from here,
                // overriding whatever the caller's comment held.
                record.setObjectId(newId());
                record.setTopicId(topicId);
                record.setCreatedAt(new Date());
                record.setCommentNum(0);
                record.setComments(new ArrayList<CommentsVO>());
                topicComments.add(record);
                // A second copy goes to ok, so the screen can change the result without changing
                // the stored record.
                final TopicCommentVO result = copy(record);
                if (ok != null) post(() -> ok.onResult(result));
            }
        });
    }

    /**
     * One page of the comments of a topic, newest first: up to limit comments created at or before
     * before (null: no bound). For the next page pass the creation time of the last comment
     * received. ok receives a List of TopicCommentVO, possibly empty.
     */
    public static void queryComments(final Date before, final String topicId, final int limit, final ResultCallback ok, final ResultCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                List<TopicCommentVO> found = new ArrayList<>();
                // Linear scan over the comments of all topics. The creation time is never null
                // here because saveComment always sets it, and the comparator below relies on
                // that.
                for (TopicCommentVO record : topicComments) {
                    if (TextUtils.equals(topicId, record.getTopicId()) && notAfter(record.getCreatedAt(), before)) {
                        found.add(record);
                    }
                }
                // Collections.sort is stable, so comments with equal times keep the order they
                // were saved in. Because the bound is inclusive, the comment whose time was passed
                // as before comes back again at the top of the next page.
                Collections.sort(found, new Comparator<TopicCommentVO>() {
                    @Override
                    public int compare(TopicCommentVO c1, TopicCommentVO c2) {
                        return c2.getCreatedAt().compareTo(c1.getCreatedAt());
                    }
                });
                final List<TopicCommentVO> page = new ArrayList<>();
                // A limit of 0 or less gives an empty page. Example: five matching comments and
                // limit 3 give the three newest, each as a new copy.
                for (int i = 0; i < found.size() && i < limit; i++) {
                    page.add(copy(found.get(i)));
                }
                if (ok != null) post(() -> ok.onResult(page));
            }
        });
    }

    /**
     * Rewrites the reply preview of the topic comment commentObjectId and adds delta to its reply
     * count (1 after a reply, -1 after a revoke, 0 to only rewrite the preview). A null list keeps
     * the preview. ok receives the new reply count (Integer); fail is told "not found" when there
     * is no such comment.
     */
    public static void updateCommentList(final List<HashMap<String, Object>> previews, final String commentObjectId, final int delta,
                                         final ResultCallback ok, final ResultCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                // The stored record itself is changed, not a copy, so the next queryComments sees
                // the new preview and count.
                TopicCommentVO record = findTopicComment(commentObjectId);
                if (record == null) {
                    if (fail != null) post(() -> fail.onResult("not found"));
                    return;
                }
                if (previews != null) {
                    List<CommentsVO> list = new ArrayList<>();
                    for (HashMap<String, Object> map : previews) {
                        // Each map goes through JSON into a CommentsVO, so its keys must match
                        // CommentsVO property names to be carried over.
                        list.add(JSON.parseObject(JSON.toJSONString(map), CommentsVO.class));
                    }
                    record.setComments(list);
                }
                // Clamped at 0: a count of 0 with delta -1 stays 0 rather than becoming -1.
                record.setCommentNum(Math.max(0, record.getCommentNum() + delta));
                // Read into a local before posting, so the callback gets this value even if a
                // later queued update changes the record first.
                final Integer count = record.getCommentNum();
                if (ok != null) post(() -> ok.onResult(count));
            }
        });
    }

    /**
     * Records that a comment has been published; only counted and logged.
     */
    public static void onCommentPublished() {
        // Not sent to the worker, so it runs on whatever thread calls it.
        publishedCount++;
        LogUtil.log(TAG, "comment published, " + publishedCount + " in this session");
    }

    // ****** replies *************************************************************************

    /**
     * Stores reply (its commentId names the topic comment it belongs to) with a new object id.
     * ok receives that id (String).
     */
    public static void saveComment(final CommentsVO reply, final String topicId, final ResultCallback ok, final ActionCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                // commentId is required because findReplies and deleteComment find replies only
                // through it.
                if (reply == null || TextUtils.isEmpty(reply.getCommentId())) {
                    if (fail != null) post(fail::onAction);
                    return;
                }
                // Each field of reply is put under a key named after it, plus the topicId passed
                // in.
                AVObject record = new AVObject("Comments");
                record.setObjectId(newId());
                record.put("topicId", topicId);
                record.put("commentId", reply.getCommentId());
                record.put("content", reply.getContent());
                record.put("type", reply.getType());
                record.put("userName", reply.getUserName());
                record.put("createrId", reply.getCreaterId());
                record.put("photo", reply.getPhoto());
                record.put("replyUserId", reply.getReplyUserId());
                record.put("replyUserName", reply.getReplyUserName());
                // A createAt given by the caller wins; otherwise the record's own creation time in
                // milliseconds is stored.
                record.put("createAt", reply.getCreateAt() != null ? reply.getCreateAt() : record.getCreatedAt().getTime());
                replies.add(record);
                final String objectId = record.getObjectId();
                if (ok != null) post(() -> ok.onResult(objectId));
            }
        });
    }

    /**
     * Up to limit of the newest replies of the topic comment commentObjectId created at or before
     * before (null: no bound), in reading order (oldest first). ok receives a List of AVObject;
     * CommentParser turns it into CommentsVO.
     */
    public static void fetchComments(final int limit, final Date before, final String commentObjectId, final ResultCallback ok, final ActionCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                // Asks for newest first and reverses here, which gives the same result as
                // ascending order. With replies at times 1, 2, 3, 4 and limit 2, the page is 3, 4.
                final List<AVObject> page = findReplies(commentObjectId, before, limit, false);
                Collections.reverse(page);
                if (ok != null) post(() -> ok.onResult(page));
            }
        });
    }

    /**
     * Up to limit replies of the topic comment commentObjectId created at or before before (null:
     * no bound), ordered by creation time: "Descending" gives the newest first, anything else the
     * oldest first. ok receives a LinkedList of AVObject.
     */
    public static void queryChildComments(final int limit, final Date before, final String order, final String commentObjectId,
                                          final ResultCallback ok, final ActionCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                // Any order other than exactly "Descending", null included, means ascending.
                // Either way the page holds the newest limit replies; only their order differs.
                final LinkedList<AVObject> page = new LinkedList<>(findReplies(commentObjectId, before, limit, !"Descending".equals(order)));
                if (ok != null) post(() -> ok.onResult(page));
            }
        });
    }

    /**
     * Deletes the reply or topic comment objectId; a topic comment takes its replies with it. ok
     * receives objectId; fail is told when there is no such record.
     */
    public static void deleteComment(final String objectId, final ResultCallback ok, final ActionCallback fail) {
        run(new Runnable() {
            @Override
            public void run() {
                boolean found = false;
                // Iterator.remove is used because removing from an ArrayList inside a for-each
                // loop would throw ConcurrentModificationException.
                Iterator<AVObject> replyItr = replies.iterator();
                while (replyItr.hasNext()) {
                    AVObject reply = replyItr.next();
                    if (TextUtils.equals(objectId, reply.getObjectId())) {
                        replyItr.remove();
                        found = true;
                    }
                }
                // The same id is also checked against the topic comments, so one call works for
                // either kind of record.
                TopicCommentVO record = findTopicComment(objectId);
                if (record != null) {
                    topicComments.remove(record);
                    found = true;
                    Iterator<AVObject> itr = replies.iterator();
                    while (itr.hasNext()) {
                        // Cascades: every reply pointing at the removed topic comment goes too, so
                        // none stay behind with a commentId that matches nothing.
                        if (TextUtils.equals(objectId, (String) itr.next().get("commentId"))) {
                            itr.remove();
                        }
                    }
                }
                // ok gets the id when anything was removed, whether a reply, a topic comment or
                // both.
                if (found) {
                    if (ok != null) post(() -> ok.onResult(objectId));
                } else if (fail != null) {
                    post(fail::onAction);
                }
            }
        });
    }

    // ****** files ***************************************************************************

    /**
     * Stores the file at path. progress receives the percentage (Integer), ok the stored AVFile
     * (file URL and object id), fail the exception when the file cannot be read or copied.
     */
    public static void uploadFile(final String path, final ResultCallback ok, final ResultCallback fail, final ResultCallback progress) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole copy finishes before any callback, so progress only ever reports
                    // 100. Handler posts run in order, so it arrives before ok.
                    final AVFile file = store(path);
                    if (progress != null) post(() -> progress.onResult(100));
                    if (ok != null) post(() -> ok.onResult(file));
                } catch (final IOException e) {
                    if (fail != null) post(() -> fail.onResult(e));
                }
            }
        });
    }

    /**
     * Stores the images of paths one after another, starting at index start. progress receives
     * int[]{index, percentage} per image, ok the List of stored AVFile in the order of paths, fail
     * the exception of the first image that fails (nothing more is stored then).
     */
    public static void uploadImages(final List<String> paths, final int start, final ResultCallback ok, final ResultCallback fail,
                                    final ResultCallback progress) {
        run(new Runnable() {
            @Override
            public void run() {
                final List<AVFile> stored = new ArrayList<>();
                // A start at or past the end of paths stores nothing, and ok gets an empty list.
                // The list only holds images from start on, so an image's place in it is i -
                // start.
                for (int i = start; i < paths.size(); i++) {
                    try {
                        stored.add(store(paths.get(i)));
                    } catch (final IOException e) {
                        // Files already copied for earlier indexes stay on disk and in files; ok
                        // is not called.
                        if (fail != null) post(() -> fail.onResult(e));
                        return;
                    }
                    // A new array for each image, so every posted callback reads its own index.
                    final int[] state = {i, 100};
                    if (progress != null) post(() -> progress.onResult(state));
                }
                if (ok != null) post(() -> ok.onResult(stored));
            }
        });
    }

    /**
     * Deletes a stored file by its object id. Runs on the caller's thread and returns false when
     * there is no such file or it cannot be deleted.
     */
    public static boolean deleteFile(String fileId) {
        File file;
        synchronized (files) {
            // Removed under the same lock that store uses; the id is gone from the map even when
            // the delete below fails.
            file = files.remove(fileId);
        }
        // A file already missing on disk counts as deleted and gives true.
        return file != null && (!file.exists() || file.delete());
    }

    private static AVFile store(String path) throws IOException {
        // Thrown as IOException, so callers get a missing path through fail like any copy failure.
        if (TextUtils.isEmpty(path)) {
            throw new IOException("no file");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such file: " + path);
        }
        Context context = Utils.getContext();
        File dir = new File(context.getFilesDir(), "comment_files");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String id = newId();
        // The id prefix keeps two uploads with the same file name from overwriting each other.
        File target = new File(dir, id + "_" + source.getName());
        InputStream in = new FileInputStream(source);
        // Nested try/finally closes the output before the input, and closes both even when a read
        // or write throws.
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Reached only after the copy has finished, so a failed copy adds no entry.
        synchronized (files) {
            files.put(id, target);
        }
        // The URL is a file: URI of the copy, and the objectId is the files key that deleteFile
        // takes.
        AVFile file = new AVFile(source.getName(), Uri.fromFile(target).toString());
        file.setObjectId(id);
        return file;
    }

    // ****** helpers *************************************************************************

    private static TopicCommentVO findTopicComment(String objectId) {
        // Linear search; null when no topic comment has that id.
        for (TopicCommentVO record : topicComments) {
            if (TextUtils.equals(objectId, record.getObjectId())) {
                return record;
            }
        }
        return null;
    }

    /**
     * The newest limit replies of one topic comment created at or before before, sorted ascending
     * or descending by creation time.
     */
    private static List<AVObject> findReplies(String commentObjectId, Date before, int limit, boolean ascending) {
        List<AVObject> found = new ArrayList<>();
        for (AVObject reply : replies) {
            if (TextUtils.equals(commentObjectId, (String) reply.get("commentId")) && notAfter(reply.getCreatedAt(), before)) {
                found.add(reply);
            }
        }
        Collections.sort(found, new Comparator<AVObject>() {
            @Override
            public int compare(AVObject r1, AVObject r2) {
                // Newest first, so the sublist below keeps the newest limit replies before any
                // reversal.
                return r2.getCreatedAt().compareTo(r1.getCreatedAt());
            }
        });
        // A negative limit is treated as 0, and the cap at size keeps subList in range. Copying
        // into a new ArrayList detaches the page from found.
        List<AVObject> page = new ArrayList<>(found.subList(0, Math.min(Math.max(limit, 0), found.size())));
        if (ascending) {
            Collections.reverse(page);
        }
        return page;
    }

    private static boolean notAfter(Date date, Date bound) {
        // A null bound accepts everything, and a record without a date always passes. Equal times
        // pass too: a bound and a date both at 10:00 give true.
        return bound == null || date == null || !date.after(bound);
    }

    private static TopicCommentVO copy(TopicCommentVO comment) {
        // A fastjson round trip builds an independent object, its nested reply list included.
        return comment == null ? null : JSON.parseObject(JSON.toJSONString(comment), TopicCommentVO.class);
    }

    private static String newId() {
        // The 32 hex digits of a random UUID, without the dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void run(Runnable task) {
        worker.execute(task);
    }

    private static void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
