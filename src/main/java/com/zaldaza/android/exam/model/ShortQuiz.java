/*
 * Free-text short-answer question. create reads id, content, analysis and score, optional images
 * and the title of the enclosing composite question. setAnswer stores the text and marks the quiz
 * solved, but nothing here ever sets right, so isRight stays false.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 简答题
 */
public class ShortQuiz extends Quiz<String> {

    /**
     * Text of the enclosing composite question; it is null when the quiz is built through the
     * two-argument create.
     */
    private String parentContent;

    /**
     * 创建模型对象
     *
     * @param jsonObject
     * @return
     */
    public static ShortQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false, null);
    }

    /**
     * 创建模型对象
     *
     * @param jsonObject jsonObject对象
     * @param examId     考试Id
     * @param sub        是否是子题
     * @param mainTitle  综合题主题
     * @return
     */
    public static ShortQuiz create(JSONObject jsonObject, String examId, boolean sub, String mainTitle) {
        String quizId = jsonObject.getString("id");
        String queContent = jsonObject.getString("content");
        String analysis = jsonObject.getString("analysis");
        String queScore = jsonObject.getString("score");
        ShortQuiz quiz = new ShortQuiz(examId, quizId, queContent, analysis);
        if (jsonObject.containsKey("imageUrls")) {
            quiz.setImageUrls(JSON.parseArray(jsonObject.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        quiz.setJson(jsonObject);
        quiz.setSub(sub);
        quiz.setParentContent(mainTitle);
        quiz.setQueScore(queScore);
        return quiz;
    }

    public ShortQuiz(String examId, String quizId, String content, String analysis) {
        super(examId, quizId, content, analysis);
    }

    /**
     * 试题类型
     *
     * @return
     */
    @Override
    public QuizType getType() {
        return QuizType.SHORT;
    }

    @Override
    public String getStringAnswer() {
        // May return null before an answer is set, unlike SingleQuiz, which returns "".
        return getAnswer();
    }

    @Override
    public void setAnswer(String answer) {
        super.setAnswer(answer);
        // A null answer is stored but solved keeps its earlier value; an empty string still counts
        // as solved.
        if (answer == null) {
            return;
        }
        setSolved(true);
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }
}
