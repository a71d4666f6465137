/*
 * Base for questions answered with a single string, holding options of type O and the correct
 * answer. setAnswer grades by exact string equality, and getStringAnswer never returns null.
 */
package com.zaldaza.android.exam.model;

import java.util.List;

public abstract class SingleQuiz<O> extends Quiz<String> {

    private List<O> options;
    private String answerOption;//正确答案

    protected SingleQuiz(String examId, String quizId, String content,
                         String analysis, String answerOption, List<O> options) {
        super(examId, quizId, content, analysis);
        this.options = options;
        this.answerOption = answerOption;
    }

    /**
     * Adds options and answerOption to the Quiz identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SingleQuiz quiz = (SingleQuiz) o;
        if (options != null ? !options.equals(quiz.options) : quiz.options != null)
            return false;
        return answerOption != null ? answerOption.equals(quiz.answerOption) :
                quiz.answerOption == null;
    }

    /**
     * 获取正确的选项
     *
     * @return
     */
    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public List<O> getOptions() {
        return options;
    }

    public void setOptions(List<O> options) {
        this.options = options;
    }

    /**
     * 返回用户作答答案
     *
     * @return
     */
    @Override
    public String getStringAnswer() {
        String str = getAnswer();
        return str == null ? "" : str;
    }

    @Override
    public void setAnswer(String answer) {
        super.setAnswer(answer);
        // The comparison is exact and case-sensitive: with answerOption "B", "B" is right and "b"
        // is wrong. A null answer clears both right and solved, undoing an earlier answer.
        setRight(answer != null && answer.equals(getAnswerOption()));
        setSolved(answer != null);
    }
}
