/*
 * Single-choice question built from server JSON. create reads id, content, analysis, answerOption,
 * score and the "list" options, adds images when the key exists and keeps the raw object. Storing
 * and grading the answer are inherited from SingleQuiz, which compares the chosen option with
 * answerOption.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 单选题
 *
 */
public class SelectItemQuiz extends SingleQuiz<QuizOption> {

    public static SelectItemQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false);
    }

    /**
     * sub changes only how the type is named and coded, through isSub in getTitle.
     */
    public static SelectItemQuiz create(JSONObject jsonObject, String examId, boolean sub) {
        String quizId = jsonObject.getString("id");
        String queContent = jsonObject.getString("content");
        String analysis = jsonObject.getString("analysis");
        String answerOption = jsonObject.getString("answerOption");
        String queScore = jsonObject.getString("score");
        List<QuizOption> options = JSON.parseArray(jsonObject.getJSONArray("list").toString(), QuizOption.class);
        SelectItemQuiz selectQuiz = new SelectItemQuiz(examId, quizId, queContent, analysis, answerOption,
                options);
        // Without imageUrls, the image list stays null.
        if (jsonObject.containsKey("imageUrls")) {
            selectQuiz.setImageUrls(JSON.parseArray(jsonObject.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        selectQuiz.setJson(jsonObject);
        selectQuiz.setSub(sub);
        selectQuiz.setQueScore(queScore);
        return selectQuiz;
    }

    public SelectItemQuiz(String examId, String quizId, String content,
                          String analysis, String answerOption, List<QuizOption> options) {
        super(examId, quizId, content, analysis, answerOption, options);
    }

    /**
     * 试题类型
     *
     * @return
     */
    @Override
    public QuizType getType() {
        return QuizType.SINGLE_SELECT;
    }
}
