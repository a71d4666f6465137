/*
 * Presents a single-choice quiz as a list of lettered options and checks the one whose letter
 * equals the stored answer. Tapping an option records its letter and notifies the outer listener,
 * except in show-answer mode.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;

import com.zaldaza.android.exam.model.DropDownQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;

public class DropDownQuizView extends AbsQuizView<DropDownQuiz> {

    public DropDownQuizView(Context context, DropDownQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_single_select, quiz.getOptions()) {
            @Override
            protected void convert(BaseViewHolder helper, final QuizOption item) {
                helper.setText(AppResources.Id.text_content, item.getLetter() + ":" + item.getContent());
                helper.setChecked(AppResources.Id.check, item.getLetter().equals(quiz.getAnswer()));
            }
        };
        // No click listener is set in show-answer mode, so the list is read-only there.
        if (!quiz.isShowAnswer()) {
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners baseQuickAdapter, View view, int i) {
                    // onSolved fires only on the first answer, before the answer is stored;
                    // onQuizChange fires on every tap, after the list is redrawn.
                    if (!quiz.isSolved()) {
                        onQuizSolvedListener.onSolved();
                    }
                    quiz.setAnswer(((QuizOption) baseQuickAdapter.getItem(i)).getLetter());
                    baseQuickAdapter.notifyDataSetChanged();
                    onQuizSolvedListener.onQuizChange(quiz);
                }
            });
        }
        return adapter;
    }

    @Override
    protected String getAnswerOptionText() {
        // The correct answer is shown as stored, without looking up its option.
        return quiz.getAnswerOption();
    }
}
