/*
 * Creates a single-answer drop-down question from JSON, taking its choices from the list array and
 * its key from answerOption.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DropDownQuiz extends SingleQuiz<QuizOption> {


    public static DropDownQuiz create(JSONObject json, String examId) {
        return create(json, examId, false);
    }

    public static DropDownQuiz create(JSONObject json, String examId, boolean sub) {
        String id = json.getString("id");
        String content = json.getString("content");
        String analysis = json.getString("analysis");
        // The key is kept as a raw string and handed to SingleQuiz together with the parsed
        // choices.
        String answer = json.getString("answerOption");
        // Without a list key no quiz is built and null is returned; CalcQuiz skips such children.
        if (json.containsKey("list")) {
            List<QuizOption> options = JSON.parseArray(json.getJSONArray("list").toString(), QuizOption.class);
            DropDownQuiz result = new DropDownQuiz(examId, id, content, analysis, answer, options);
            if (json.containsKey("imageUrls")) {
                result.setImageUrls(JSON.parseArray(json.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
            }
            result.setJson(json);
            // CalcQuiz passes true here, the two-argument create passes false.
            result.setSub(sub);
            return result;
        }
        return null;
    }

    public DropDownQuiz(String examId, String id, String content, String analysis, String answer, List<QuizOption> list) {
        super(examId, id, content, analysis, answer, list);
    }

    @Override
    public QuizType getType() {
        return QuizType.DROPDOWN;
    }
}
