/*
 * Multiple-choice question that can have more than one correct option. create builds it from
 * server JSON (id, content, analysis, answerOption, score, list and optional imageUrls) and keeps
 * the raw object. setAnswer sorts the chosen option ids, getStringAnswer joins them with commas,
 * and the quiz is graded by exact match against answerOption.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.cloudclass.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 多选题
 *
 */
public class MultiSelectQuiz extends MultiQuiz<QuizOption> {

    /**
     * 创建模型对象
     *
     * @param jsonObject
     * @return
     */
    public static MultiSelectQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false);
    }

    /**
     * 创建模型对象
     *
     * @param jsonObject jsonObject对象
     * @param examId     考试Id
     * @param sub        是否是子题
     * @return 返回模型对象
     */
    public static MultiSelectQuiz create(JSONObject jsonObject, String examId, boolean sub) {
        String quizId = jsonObject.getString("id");
        String queContent = jsonObject.getString("content");
        String analysis = jsonObject.getString("analysis");
        String answerOption = jsonObject.getString("answerOption");
        String queScore = jsonObject.getString("score");
        List<QuizOption> options = JSON.parseArray(jsonObject.getJSONArray("list").toString(), QuizOption.class);
        MultiSelectQuiz quiz = new MultiSelectQuiz(examId, quizId, queContent,
                analysis, answerOption, options);
        // imageUrls stays null when the key is absent.
        if (jsonObject.containsKey("imageUrls")) {
            quiz.setImageUrls(JSON.parseArray(jsonObject.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        quiz.setJson(jsonObject);
        quiz.setSub(sub);
        quiz.setQueScore(queScore);
        return quiz;
    }

    public MultiSelectQuiz(String examId, String quizId, String content, String analysis,
                           String answerOption, List<QuizOption> options) {
        super(examId, quizId, content, analysis, answerOption, options);
    }

    /**
     * 试题类型
     *
     * @return
     */
    @Override
    public QuizType getType() {
        return QuizType.MULTI_SELECT;
    }

    @Override
    public String getStringAnswer() {
        return CommonUtils.join(getAnswer(), ",");
    }

    /**
     * 设置答案选项
     *
     * @param optionAnswerIdList
     */
    @Override
    public void setAnswer(List<String> optionAnswerIdList) {
        // Sorting in place makes the order of picking irrelevant, and it also reorders the
        // caller's own list. Picks ["C","A"] become "A,C". Grading succeeds only when answerOption
        // is stored in the same sorted, comma-joined form.
        Collections.sort(optionAnswerIdList);
        super.setAnswer(optionAnswerIdList);
        // Solved is set on every call, however many options were chosen.
        setSolved(true);
        setRight(getStringAnswer().equals(getAnswerOption()));
    }
}
