/*
 * Single-choice quiz view. Each option row shows "letter:content", and its check is set when that
 * letter equals the stored answer. Unless the answer is being shown, tapping a row stores that
 * letter as the answer, redraws the list, and notifies the solved listener.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;

import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.android.exam.model.SelectItemQuiz;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;

/**
 * Description: 选择题
 */
public class SelectItemView extends AbsQuizView<SelectItemQuiz> {
    public SelectItemView(Context context, SelectItemQuiz quiz) {
        super(context,quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption,BaseViewHolder>(AppResources.Layout2.quiz_item_single_select,quiz.getOptions()) {
            @Override
            protected void convert(BaseViewHolder holder, QuizOption item) {
                // The check is derived from the quiz answer on every bind rather than kept per
                // row. This makes a full redraw enough to move the check to the newly chosen
                // option.
                holder.setText(AppResources.Id.text_content,item.getLetter()+":"+item.getContent())
                        .setChecked(AppResources.Id.check,item.getLetter().equals(quiz.getAnswer()));
            }
        };
        if (!quiz.isShowAnswer()){
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners adapter, View view, int position) {
                    // onSolved fires only on the first pick, while the quiz still reports
                    // unsolved. Every pick still sends onQuizChange.
                    if (!quiz.isSolved()){
                        onQuizSolvedListener.onSolved();
                    }
                    quiz.setAnswer(((QuizOption)adapter.getItem(position)).getLetter());
                    // All rows are redrawn so the previously checked option is unchecked as well.
                    adapter.notifyDataSetChanged();
                    onQuizSolvedListener.onQuizChange(quiz);
                }
            });
        }
        return adapter;
    }

    @Override
    protected String getAnswerOptionText() {
        // A null answer option becomes an empty string.
        return quiz.getAnswerOption() == null ? "" : quiz.getAnswerOption();
    }

}
