/*
 * Groups the exam, resource, link, document and attachment lists for one resource, together with a
 * document count and cover. getSize totals the entries across the five lists.
 */
package com.zaldaza.android.model;

import com.zaldaza.android.book.model.EBook;
import com.zaldaza.android.exam.model.ExamInfo;

import java.util.List;

/**
 * 资源信息
 */
public class KnowResInfo extends BaseVO {

    private List<ExamInfo> examUrl;//考试列表
    private List<ResUrl> resUrl;//资源列表
    private List<TopicUrl> topicUrl;//连接列表
    private List<EBook> ebookUrl;//文档列表
    private List<Attach> attachUrl;//附件列表

    /**
     * Stored apart from ebookUrl, and getSize does not use it.
     */
    private int ebookNum;//文档数量
    private String ebookCover;//文档封面

    public List<ExamInfo> getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(List<ExamInfo> examUrl) {
        this.examUrl = examUrl;
    }

    public List<ResUrl> getResUrl() {
        return resUrl;
    }

    public void setResUrl(List<ResUrl> resUrl) {
        this.resUrl = resUrl;
    }

    public List<TopicUrl> getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(List<TopicUrl> topicUrl) {
        this.topicUrl = topicUrl;
    }

    public List<EBook> getEbookUrl() {
        return ebookUrl;
    }

    public void setEbookUrl(List<EBook> ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public List<Attach> getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(List<Attach> attachUrl) {
        this.attachUrl = attachUrl;
    }

    public int getEbookNum() {
        return ebookNum;
    }

    public void setEbookNum(int ebookNum) {
        this.ebookNum = ebookNum;
    }


    public String getEbookCover() {
        return ebookCover;
    }

    public void setEbookCover(String ebookCover) {
        this.ebookCover = ebookCover;
    }

    /**
     * Sums the sizes of all five lists and treats a null list as empty. Example: 2 exams, 3
     * resources and null for the other lists give 5. ebookNum is not added, so it can differ from
     * the ebookUrl size.
     */
    public int getSize() {
        int size = 0;
        if(examUrl!=null){
            size+=this.examUrl.size();
        }
        if(topicUrl!=null){
            size+=this.topicUrl.size();
        }
        if(resUrl!=null){
            size+=this.resUrl.size();
        }
        if(ebookUrl!=null){
            size+=this.ebookUrl.size();
        }
        if(attachUrl!=null){
            size+=this.attachUrl.size();
        }
        return size;
    }
}
