/*
 * Builds a composite question from JSON whose list array holds child questions of mixed kinds,
 * each created by the factory matching its subType and marked as a sub-question. Children that
 * produce a quiz get consecutive indexes from 1 in list order. The composite has no answer string
 * of its own. Showing answers and teacher mode are pushed down to every child, and showing answers
 * also recomputes the composite's right flag from the children.
 */
package com.zaldaza.android.exam.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CalcQuiz extends Quiz {

    private List<Quiz> subQuizList;
    private boolean isCase;

    public static CalcQuiz create(JSONObject json, String examId, boolean isCase) {
        String id = json.getString("id");
        String content = json.getString("content");
        String score = json.getString("score");
        List<Quiz> list = new ArrayList<>();
        JSONArray qArray = json.getJSONArray("list");
        // Only incremented for children that produce a quiz, so skipped entries leave no gaps:
        // subTypes "1", "x", "4" give indexes 1 and 2.
        int index = 1;
        for (int i = 0; i < qArray.size(); i++) {
            JSONObject jsonObject = qArray.getJSONObject(i);
            String subType = jsonObject.getString("subType");
            Quiz quiz = null;
            // A missing subType is null, and switching on it throws NullPointerException; an
            // unlisted value leaves quiz null and the child is skipped.
            switch (subType) {
                case "1":
                    quiz = BankQuiz.create(jsonObject, examId, true);
                    break;
                case "2":
                    quiz = MultiBlankQuiz.create(jsonObject, examId, true);
                    break;
                case "3":
                    quiz = MultiSelectQuiz.create(jsonObject, examId, true);
                    break;
                case "4":
                    quiz = JudgeQuiz.create(jsonObject, examId, true);
                    break;
                case "5":
                    quiz = SelectItemQuiz.create(jsonObject, examId, true);
                    break;
                case "6":
                    quiz = OrderQuiz.create(jsonObject, examId, true);
                    break;
                case "7":
                    quiz = MateQuiz.create(jsonObject, examId, true);
                    break;
                case "8":
                    quiz = DropDownQuiz.create(jsonObject, examId, true);
                    break;
                case "9":
                    // Short-answer children also receive the parent's content.
                    quiz = ShortQuiz.create(jsonObject, examId, true, content);
                    break;
            }
            if (quiz != null) {
                quiz.setIndex(index);
                list.add(quiz);
                index++;
            }
        }
        CalcQuiz result = new CalcQuiz(examId, id, content, "", list, isCase);
        if (json.containsKey("imageUrls")) {
            result.setImageUrls(JSON.parseArray(json.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        result.setJson(json);
        result.setQueScore(score);
        return result;
    }

    public CalcQuiz(String examId, String id, String content, String analysis, List<Quiz> list, boolean isCase) {
        super(examId, id, content, analysis);
        this.subQuizList = list;
        this.isCase = isCase;
    }

    @Override
    public QuizType getType() {
        // The isCase flag given to create decides which of the two types is reported.
        return isCase ? QuizType.COMPCASE : QuizType.CALCULATE;
    }

    @Override
    public String getStringAnswer() {
        return "";
    }

    public List<Quiz> getSubQuizList() {
        return subQuizList;
    }

    @Override
    public void setShowAnswer(boolean showAnswer) {
        // Right only if the composite itself is solved and every child reports right after
        // receiving the new flag; with no children it equals isSolved().
        boolean isRight = isSolved();
        for (Quiz quiz : subQuizList) {
            quiz.setShowAnswer(showAnswer);
            if (!quiz.isRight()) {
                isRight = false;
            }
        }
        setRight(isRight);
        super.setShowAnswer(showAnswer);
    }

    @Override
    public void setTeacher(boolean teacher) {
        for (Quiz quiz : subQuizList) {
            quiz.setTeacher(teacher);
        }
        super.setTeacher(teacher);
    }
}
