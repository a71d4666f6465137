/*
 * Creates a MATE question from JSON with two option lists, list and list2, and grades a submitted
 * answer list by comparing it as one joined string.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.cloudclass.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MateQuiz extends MultiQuiz<QuizOption> {

    public static MateQuiz create(JSONObject json, String examId) {
        return create(json, examId, false);
    }

    public static MateQuiz create(JSONObject json, String examId, boolean sub) {
        String id = json.getString("id");
        String content = json.getString("content");
        String analysis = json.getString("analysis");
        String answer = json.getString("answerOption");
        String score = json.getString("score");
        List<QuizOption> list = JSON.parseArray(json.getJSONArray("list").toString(), QuizOption.class);
        // A missing list or list2 array throws NullPointerException, since getJSONArray returns
        // null for it.
        List<QuizOption> list2 = JSON.parseArray(json.getJSONArray("list2").toString(), QuizOption.class);
        MateQuiz result = new MateQuiz(examId, id, content, analysis, answer, list, list2);
        if (json.containsKey("imageUrls")) {
            result.setImageUrls(JSON.parseArray(json.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        result.setJson(json);
        result.setSub(sub);
        result.setQueScore(score);
        return result;
    }

    /**
     * The second option list, parsed from list2 and kept beside the first list, which MultiQuiz
     * receives.
     */
    private List<QuizOption> options2;

    public MateQuiz(String examId, String id, String content, String analysis, String answer, List<QuizOption> options, List<QuizOption> list2) {
        super(examId, id, content, analysis, answer, options);
        this.options2 = list2;
    }

    @Override
    public QuizType getType() {
        return QuizType.MATE;
    }

    @Override
    public String getStringAnswer() {
        // The submitted entries joined with commas, so ["A","B"] becomes "A,B".
        return CommonUtils.join(this.getAnswer(), ",");
    }

    public List<QuizOption> getOptions2() {
        return options2;
    }

    public void setOptions2(List<QuizOption> options2) {
        this.options2 = options2;
    }

    @Override
    public void setAnswer(List<String> answer) {
        super.setAnswer(answer);
        // Marked solved whenever an answer is set, whatever its content.
        setSolved(true);
        String result = getStringAnswer();
        // Compared by String.equals with getAnswerOption(), so order and spacing matter: "A,B"
        // matches "A,B", but "B,A" or "A, B" does not.
        setRight(result.equals(getAnswerOption()));
    }
}
