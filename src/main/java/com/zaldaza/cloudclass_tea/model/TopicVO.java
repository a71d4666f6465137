/*
 * Holds one topic's id, title, url, publish date and two counters as plain mutable fields behind
 * getters and setters. Equality and hashing look at the id alone, so two instances with the same
 * id count as one element in a set or one key in a map, whatever their other fields hold.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A topic as the old topic screens know it. Two topics are the same topic when their ids are
 * equal.
 */
public class TopicVO {
    private String id;
    private String title;
    private String url;
    private String publishDate;
    private int commentNum;
    private int zanNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicVO topicVO = (TopicVO) o;

        // Null ids match only each other: two topics without an id are equal, and a topic with an
        // id never equals one without.
        return id != null ? id.equals(topicVO.id) : topicVO.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, which keeps it consistent with equals; every topic without an id
        // hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
