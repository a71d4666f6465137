/*
 * Base for questions answered with a list of choice strings. It holds the options of element type
 * O and the correct answer as a single string, and subclasses compare their joined answer against
 * that string.
 */
package com.zaldaza.android.exam.model;

import java.util.List;

public abstract class MultiQuiz<O> extends Quiz<List<String>> {
    private List<O> options;
    private String answerOption;


    //获取正确选项
    public String getAnswerOption() {
        return answerOption;
    }

    protected MultiQuiz(String examId, String id, String content,
                        String analysis, String answerOption, List<O> options) {
        super(examId, id, content, analysis);
        this.options = options;
        this.answerOption = answerOption;
    }

    /**
     * Equal only when the Quiz identity (question id and exam id) matches and the option lists and
     * correct answer also match. The hashCode inherited from Quiz stays consistent because this
     * check is stricter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        MultiQuiz quiz = (MultiQuiz) o;
        if (options != null ? !options.equals(quiz.options) : quiz.options != null)
            return false;
        return answerOption != null ? answerOption.equals(quiz.answerOption) :
                quiz.answerOption == null;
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
}
