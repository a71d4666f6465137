/*
 * Multiple-choice quiz: each option row shows its letter and content and is checked when its
 * letter is in the answer list. Taps toggle letters in that list, creating it on the first tap,
 * and notify the outer listener. In show-answer mode rows cannot be tapped.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;

import com.zaldaza.android.exam.model.MultiSelectQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选 View
 *
 */
public class MultiSelectView extends AbsQuizView<MultiSelectQuiz> {

    public MultiSelectView(Context context, MultiSelectQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_multi_select, quiz.getOptions()) {
            @Override
            protected void convert(BaseViewHolder helper, QuizOption item) {
                helper.setText(AppResources.Id.text_content, item.getLetter() + ":" + item.getContent());
                // The checked state is set only when an answer list exists.
                if (quiz.getAnswer() != null)
                    helper.setChecked(AppResources.Id.check, quiz.getAnswer().contains(item.getLetter()));
            }
        };
        if (!quiz.isShowAnswer()) {
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners baseQuickAdapter, View view, int i) {
                    List<String> answers = quiz.getAnswer();
                    String answer = ((QuizOption) baseQuickAdapter.getItem(i)).getLetter();
                    if (answers == null) {
                        answers = new ArrayList<>();
                        answers.add(answer);
                    } else {
                        // Toggle with a floor of one: a letter is added when absent and removed
                        // only when more than one is selected. E.g. from [A, C], tapping C gives
                        // [A], tapping A again keeps [A], and tapping B gives [A, B].
                        int index = answers.indexOf(answer);
                        if (index == -1){
                            answers.add(answer);
                        }else if (answers.size() > 1){
                            answers.remove(index);
                        }
                    }

                    // onSolved fires only on the first tap; onQuizChange fires on every tap, after
                    // the redraw.
                    if (!quiz.isSolved()) {
                        onQuizSolvedListener.onSolved();
                    }
                    quiz.setAnswer(answers);
                    baseQuickAdapter.notifyDataSetChanged();
                    onQuizSolvedListener.onQuizChange(quiz);
                }
            });
        }
        return adapter;
    }

    @Override
    protected String getAnswerOptionText() {
        // The correct answer is shown as stored.
        return quiz.getAnswerOption();
    }
}
