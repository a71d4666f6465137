/*
 * Models a fill-in question with several blanks. It is built from a server JSON object and graded
 * blank by blank. create reads id, content, analysis, score and the "list" array of options, where
 * each option has a letter and its expected text. It also attaches images when present and keeps
 * the raw JSON. setAnswer stores the user's blanks and sets solved and right at once, and
 * getStringAnswer serializes that list with Gson.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 多空题
 *
 */
public class MultiBlankQuiz extends Quiz<List<BlankAnswer>> {
    private List<QuizOption> options;

    public static MultiBlankQuiz create(JSONObject jsonObject, String examId) {
        return create(jsonObject, examId, false);
    }

    public static MultiBlankQuiz create(JSONObject jsonObject, String examId, boolean sub) {
        String quizId = jsonObject.getString("id");
        String queContent = jsonObject.getString("content");
        String analysis = jsonObject.getString("analysis");
        String queScore = jsonObject.getString("score");
        List<QuizOption> options = JSON.parseArray(jsonObject.getJSONArray("list").toString(), QuizOption.class);
        MultiBlankQuiz quiz = new MultiBlankQuiz(examId, quizId, queContent, analysis, options);
        // The image list is set only when the key exists, so getImageUrls stays null otherwise.
        if (jsonObject.containsKey("imageUrls")) {
            quiz.setImageUrls(JSON.parseArray(jsonObject.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        quiz.setJson(jsonObject);
        quiz.setSub(sub);
        quiz.setQueScore(queScore);
        return quiz;
    }

    public MultiBlankQuiz(String examId, String id, String content, String analysis, List<QuizOption> options) {
        super(examId, id, content, analysis);
        this.options = options;
    }

    @Override
    public QuizType getType() {
        return QuizType.MULTI_BLANK;
    }

    @Override
    public String getStringAnswer() {
        return new Gson().toJson(getAnswer());
    }

    @Override
    public void setAnswer(List<BlankAnswer> answer) {
        super.setAnswer(answer);
        // A null answer is stored but leaves solved and right as they were.
        if (answer == null) {
            return;
        }
        setSolved(true);
        // A differing count is graded wrong without looking at any text. With no options and an
        // empty answer, both sizes are 0 and the quiz counts as right.
        if (answer.size() != getOptions().size()) {
            setRight(false);
        } else {
            // Each blank is matched to the option with the same letter and compared exactly. For
            // example, options A="3" and B="5" with answers A="3" and B="4" fail at B. A blank
            // whose letter matches no option is not checked.
            for (BlankAnswer b : answer) {
                for (QuizOption option : getOptions()) {
                    if (b.getLetter().equals(option.getLetter())) {
                        if (!b.getUserAnswer().equals(option.getAnswerOption())) {
                            setRight(false);
                            return;
                        }
                    }
                }
            }
            setRight(true);
        }
    }

    public List<QuizOption> getOptions() {
        // Lazily creates an empty list so the size check in setAnswer never sees null.
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public void setOptions(List<QuizOption> options) {
        this.options = options;
    }
}
