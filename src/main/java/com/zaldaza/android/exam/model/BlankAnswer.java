package com.zaldaza.android.exam.model;

import java.io.Serializable;

/**
 * What the user wrote into the blank marked letter of a fill-in quiz.
 */
public class BlankAnswer implements Serializable {
    private String letter;
    private String userAnswer;

    public String getLetter() {
        return letter;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public BlankAnswer(String letter, String userAnswer) {
        this.letter = letter;
        this.userAnswer = userAnswer;
    }
}
