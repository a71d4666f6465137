/*
 * Plain holder of a chapter name and its KnowVO list; unlike the reply types it does not extend
 * BaseVO, so it carries no state or mess of its own.
 */
package com.zaldaza.android.model;

import java.util.List;

/**
 * One chapter of a class with its knowledge points in list.
 */
public class ChapterVo {
    private String chapterName;
    private List<KnowVO> list;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<KnowVO> getList() {
        return list;
    }

    public void setList(List<KnowVO> list) {
        this.list = list;
    }
}
