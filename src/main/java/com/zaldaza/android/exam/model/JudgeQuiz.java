/*
 * Creates a single-answer question of type JUDGE from JSON, with choices from list, the key from
 * answerOption and the score passed to setQueScore.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JudgeQuiz extends SingleQuiz<QuizOption> {

    public static JudgeQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false);
    }

    public static JudgeQuiz create(JSONObject json, String examId, boolean sub) {
        String id = json.getString("id");
        String content = json.getString("content");
        String analysis = json.getString("analysis");
        String answer = json.getString("answerOption");
        String score = json.getString("score");
        // Unlike DropDownQuiz.create, this does not check for a list array: if it is missing,
        // getJSONArray returns null and toString throws NullPointerException.
        List<QuizOption> options = JSON.parseArray(json.getJSONArray("list").toString(), QuizOption.class);
        JudgeQuiz result = new JudgeQuiz(examId, id, content, analysis, answer, options);
        if (json.containsKey("imageUrls")) {
            result.setImageUrls(JSON.parseArray(json.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        result.setJson(json);
        // sub is true when CalcQuiz creates the quiz and false through the two-argument create.
        result.setSub(sub);
        result.setQueScore(score);
        return result;
    }

    public JudgeQuiz(String examId, String id, String content, String analysis, String answer, List<QuizOption> list) {
        super(examId, id, content, analysis, answer, list);
    }

    @Override
    public QuizType getType() {
        return QuizType.JUDGE;
    }

}
