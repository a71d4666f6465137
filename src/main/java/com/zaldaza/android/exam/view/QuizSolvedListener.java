/*
 * Callbacks from quiz views: onQuizChange must be implemented, while onSolved and onViewAnswer
 * default to doing nothing.
 */
package com.zaldaza.android.exam.view;

import com.zaldaza.android.exam.model.Quiz;

public interface QuizSolvedListener {
    default void onSolved(){}
    void onQuizChange(Quiz quiz);
    default void onViewAnswer(AbsQuizView view){}
}
