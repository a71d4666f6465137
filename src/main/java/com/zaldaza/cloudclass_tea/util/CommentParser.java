package com.zaldaza.cloudclass_tea.util;

import com.avos.avoscloud.AVObject;
import com.zaldaza.cloudclass_tea.model.CommentsVO;

import java.util.ArrayList;
import java.util.List;

public class CommentParser {

    /**
     * Turns the reply records delivered by CommentService (a List of AVObject) into CommentsVO, in
     * the same order. Anything else, null included, gives an empty list; null entries are skipped.
     */
    public static List<CommentsVO> parseComments(Object result) {
        List<CommentsVO> comments = new ArrayList<>();
        if (!(result instanceof List)) {
            return comments;
        }
        for (Object item : (List<?>) result) {
            if (!(item instanceof AVObject)) {
                continue;
            }
            AVObject record = (AVObject) item;
            CommentsVO comment = new CommentsVO();
            comment.setObjectId(record.getObjectId());
            comment.setCommentId((String) record.get("commentId"));
            comment.setContent((String) record.get("content"));
            comment.setType((String) record.get("type"));
            comment.setUserName((String) record.get("userName"));
            comment.setCreaterId((String) record.get("createrId"));
            comment.setPhoto((String) record.get("photo"));
            comment.setReplyUserId((String) record.get("replyUserId"));
            comment.setReplyUserName((String) record.get("replyUserName"));
            comment.setCreatedAt(record.getCreatedAt());
            // Records without createAt fall back to their creation time in millis.
            Object createAt = record.get("createAt");
            comment.setCreateAt(createAt instanceof Long ? (Long) createAt
                    : record.getCreatedAt() == null ? null : record.getCreatedAt().getTime());
            comments.add(comment);
        }
        return comments;
    }
}
