/*
 * Holds a saved question record whose que field carries the question as JSON text. getQuiz and
 * getDailyQuiz parse that text on first use through QuizHelper.parseQuiz and cache the result in
 * quiz, so both methods share one cached object.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.cloudclass.QuizHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class QueSave {
    private Quiz quiz;
    private String id;
    private String queId;
    private double createTime;
    private String que;
    private String pid;
    private String dailyCreateDate;

    /**
     * Takes the exam id from the JSON itself and flags the quiz as saved.
     */
    public Quiz getQuiz() {
        if (quiz != null) {
            return quiz;
        }
        JSONObject jsonObject = JSON.parseObject(que);
        quiz = QuizHelper.parseQuiz(jsonObject.getString("examId"), jsonObject).get();
        if (quiz != null) {
            quiz.setSave(true);
        }
        return quiz;
    }

    /**
     * Uses the caller's exam id instead of the one in the JSON and flags the quiz as not saved.
     * Because the cache is shared, whichever of the two methods runs first decides the exam id and
     * save flag that later calls to either method see.
     */
    public Quiz getDailyQuiz(String examId) {
        if (quiz != null) {
            return quiz;
        }
        JSONObject jsonObject = JSON.parseObject(que);
        quiz = QuizHelper.parseQuiz(examId, jsonObject).get();
        if (quiz != null) {
            quiz.setSave(false);
        }
        return quiz;
    }

    public String getDailyCreateDate() {
        return dailyCreateDate;
    }

    public void setDailyCreateDate(String dailyCreateDate) {
        this.dailyCreateDate = dailyCreateDate;
    }

    public double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
