package com.zaldaza.cloudclass_tea.ui.topic;

import android.os.Handler;
import android.os.Message;

import com.zaldaza.cloudclass_tea.api.TopicApi;
import com.zaldaza.cloudclass_tea.event.EventBus;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.util.CommentService;
import com.zaldaza.cloudclass_tea.util.EmptyViewUtils;
import com.zaldaza.zybaseandroid.callback.ActionCallback;
import com.zaldaza.zybaseandroid.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations on a topic comment of the older topic screens.
 */
public class TopicCommentHelper {
    private static final String TAG = "TopicCommentHelper";

    /**
     * Deletes the comment with its replies, then its attached photo and voice files.
     * <p>
     * On success ok receives the comment's object id, "commentnum_update" is posted with 100 (one
     * comment less) and the server's comment count is lowered by one. The files are deleted in
     * the background afterwards; handler then gets a message whose obj is the List of the file ids
     * that could not be deleted (empty when all went). When the comment cannot be deleted, fail is
     * told and nothing else happens.
     */
    public static void deleteComment(final TopicCommentVO comment, final ResultCallback ok, final ActionCallback fail, final Handler handler) {
        final List<String> fileIds = attachedFileIds(comment);
        CommentService.deleteComment(comment.getObjectId(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                ok.onResult(result);
                EventBus.getInstance().post("commentnum_update", 100);
                updateServerCommentNum(comment.getTopicId());
                deleteFiles(fileIds, handler);
            }
        }, fail);
    }

    private static void updateServerCommentNum(final String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("strNum", "-1");
        TopicApi.getInstance().request("teachingApi.html?updateTopicCommentNum", params, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                EmptyViewUtils.log(TAG + "更新评论数成功", topicId);
            }
        }, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                EmptyViewUtils.log(TAG + "更新评论数失败", topicId);
            }
        });
    }

    private static void deleteFiles(final List<String> fileIds, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> failed = new ArrayList<>();
                for (String id : fileIds) {
                    if (!CommentService.deleteFile(id)) {
                        failed.add(id);
                    }
                }
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 0, failed));
                }
            }
        }).start();
    }

    /**
     * The object ids of the comment's uploaded voice and photos.
     */
    private static List<String> attachedFileIds(TopicCommentVO comment) {
        List<String> ids = new ArrayList<>();
        TopicCommentVO.Audio audio = comment.getAudioFile();
        if (audio != null) {
            addId(ids, audio.id);
        }
        List<TopicCommentVO.Photo> photos = comment.getPhotoFiles();
        if (photos != null) {
            for (TopicCommentVO.Photo photo : photos) {
                if (photo != null) {
                    addId(ids, photo.id);
                }
            }
        }
        return ids;
    }

    private static void addId(List<String> ids, String id) {
        if (!EmptyViewUtils.isEmpty(id)) {
            ids.add(id);
        }
    }
}
