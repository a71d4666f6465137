/*
 * Ordering question whose answer is the list of option ids in the sequence the user chose. create
 * reads the same JSON keys as the other choice quizzes. setAnswer joins the ids with commas and
 * marks the quiz right only when that text equals answerOption exactly.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.cloudclass.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 排序题
 *
 */
public class OrderQuiz extends MultiQuiz<QuizOption> {

    /**
     * 创建排序题对象
     *
     * @param jsonObject
     * @return
     */
    public static OrderQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false);
    }

    /**
     * 创建排序题对象
     *
     * @param jsonObject
     * @return
     */
    public static OrderQuiz create(JSONObject jsonObject, String examId, boolean sub) {
        String quizId = jsonObject.getString("id");
        String queContent = jsonObject.getString("content");
        String analysis = jsonObject.getString("analysis");
        String answerOption = jsonObject.getString("answerOption");
        String queScore = jsonObject.getString("score");
        List<QuizOption> options = JSON.parseArray(jsonObject.getJSONArray("list").toString(), QuizOption.class);
        OrderQuiz quiz = new OrderQuiz(examId, quizId, queContent, analysis, answerOption, options);
        if (jsonObject.containsKey("imageUrls")) {
            quiz.setImageUrls(JSON.parseArray(jsonObject.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        quiz.setJson(jsonObject);
        quiz.setSub(sub);
        quiz.setQueScore(queScore);
        return quiz;
    }

    /**
     * 构造函数
     *
     * @param examId       考试Id
     * @param orderQuizId  排序题Id
     * @param content      试题题干
     * @param analysis     试题解析
     * @param answerOption 正确答案选项
     * @param options      试题选项信息
     */
    public OrderQuiz(String examId, String orderQuizId, String content, String analysis,
                     String answerOption, List<QuizOption> options) {
        super(examId, orderQuizId, content, analysis, answerOption, options);
    }

    /**
     * 试题类型
     *
     * @return
     */
    @Override
    public QuizType getType() {
        return QuizType.ORDER;
    }

    @Override
    public String getStringAnswer() {
        return CommonUtils.join(getAnswer(), ",");
    }

    /**
     * Unlike MultiSelectQuiz, the list is not sorted, because the sequence itself is the answer.
     * ["B","A","C"] gives "B,A,C", which matches only an answerOption of "B,A,C".
     */
    @Override
    public void setAnswer(List<String> answer) {
        // super.setAnswer must run first because getStringAnswer reads the stored answer.
        super.setAnswer(answer);
        setRight(getStringAnswer().equals(getAnswerOption()));
        // Solved is set on every call, whether or not the order is correct.
        setSolved(true);
    }
}
