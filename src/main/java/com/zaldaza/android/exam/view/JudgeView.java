/*
 * Presents a true/false quiz as a list of options and checks the one whose letter matches the
 * stored answer. Taps record the letter and notify the outer listener unless answers are being
 * shown.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;

import com.zaldaza.android.exam.model.JudgeQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;

public class JudgeView extends AbsQuizView<JudgeQuiz> {


    public JudgeView(Context context, JudgeQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_single_select, quiz.getOptions()) {
            @Override
            protected void convert(BaseViewHolder helper, final QuizOption item) {
                // The content is written onto the check control itself, so the control serves as
                // the option's label.
                helper.setText(AppResources.Id.check, item.getContent());
                helper.setChecked(AppResources.Id.check, item.getLetter().equals(quiz.getAnswer()));
            }
        };
        // In show-answer mode no click listener is attached, so the choice cannot change.
        if (!quiz.isShowAnswer()) {
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners baseQuickAdapter, View view, int i) {
                    // onSolved fires only on the first answer; onQuizChange fires on every tap,
                    // after the redraw.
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
        // "T".equals tolerates null, so any other value, including null, gives the second label.
        return "T".equals(quiz.getAnswerOption()) ? "正确" : "错误";
    }
}
