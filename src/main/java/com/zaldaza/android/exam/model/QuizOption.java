package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * An option (or blank) of a quiz, marked by its letter.
 */
public class QuizOption implements Serializable {
    private String letter;
    private String content;
    /**
     * The right answer of the blank or item marked letter, where the quiz has one per item.
     */
    private String answerOption;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }
}
