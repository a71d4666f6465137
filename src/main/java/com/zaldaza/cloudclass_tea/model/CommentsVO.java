/*
 * Holds one reply under a comment with its author, the user it answers and when it was made, and
 * can be copied field by field through clone.
 */
package com.zaldaza.cloudclass_tea.model;

import java.util.Date;

/**
 * A reply to a comment of the old topic screens.
 */
public class CommentsVO implements Cloneable {
    private String objectId;
    /**
     * The comment this reply belongs to.
     */
    private String commentId;
    private String content;
    private String type;
    private String userName;
    private String createrId;
    private String photo;
    private String replyUserId;
    private String replyUserName;
    /**
     * Two timestamps are kept: createdAt as a Date and createAt as epoch milliseconds. Neither is
     * derived from the other here, so each must be set on its own.
     */
    private Date createdAt;
    /**
     * Milliseconds since the epoch.
     */
    private Long createAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Stores the Date passed in, not a copy, so later changes to that Date show here.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns null when unset, so unboxing the result to long throws.
     */
    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    /**
     * A shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws here, since the class implements Cloneable. The copy shares the same
        // createdAt Date object, so setTime on one changes both.
        return super.clone();
    }
}
