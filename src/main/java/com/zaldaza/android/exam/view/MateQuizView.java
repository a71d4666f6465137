/*
 * Matching quiz: each row of the first option list shows its content and the content of the
 * partner chosen from the second list. Tapping a row opens MateQuizDialog over the second list.
 * The selection is stored through addAnswer at the row's position in the answer list, and then the
 * outer listener is told. The answer list holds one partner letter per row, index-aligned with
 * getOptions().
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zaldaza.android.exam.model.MateQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 配对题
 *
 */
public class MateQuizView extends AbsQuizView<MateQuiz> {

    /**
     * The last dialog opened, kept so updateAnswerView can close it.
     */
    private AlertDialog dialog;

    public MateQuizView(Context context, MateQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_mate, quiz.getOptions()) {

            @Override
            protected void convert(BaseViewHolder helper, final QuizOption item) {
                helper.setText(AppResources.Id.text_content, item.getContent());
                // Cleared first so a recycled row does not keep another row's partner.
                helper.setText(AppResources.Id.text_mate, "");
                List<String> answers = quiz.getAnswer();
                if (answers != null && answers.size() > 0) {
                    // The row's answer letter is found by position and compared with each partner
                    // letter. A " " placeholder matches none and leaves the row blank.
                    String answer = answers.get(helper.getLayoutPosition());
                    for (QuizOption option : quiz.getOptions2()) {
                        if (answer.equals(option.getLetter())) {
                            helper.setText(AppResources.Id.text_mate, option.getContent());
                        }
                    }
                }
            }
        };
        // The listener is attached even in show-answer mode, so the dialog still opens, but the
        // check inside the callback ignores any selection.
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners baseQuickAdapter, View view, int position) {
                // Passing the current answers lets the dialog draw partners that are already used
                // in the secondary color.
                dialog = new MateQuizDialog(getContext())
                        .setAnswers(quiz.getAnswer())
                        .setData(quiz.getOptions2())
                        .setCallBack(new SelectionCallback<QuizOption>() {
                            @Override
                            public void onSelected(QuizOption mateOption) {
                                if (quiz.isShowAnswer()) {
                                    return;
                                }
                                //点击的某条answer
                                addAnswer(mateOption.getLetter(), position);
                                if (!quiz.isSolved()) {
                                    onQuizSolvedListener.onSolved();
                                }
                                baseQuickAdapter.notifyDataSetChanged();
                                onQuizSolvedListener.onQuizChange(quiz);

                            }
                        });
                dialog.show();
            }
        });
        return adapter;
    }


    /**
     * Example: with 3 rows, a first pick of "B" on row 1 gives [" ", "B", " "], and then picking
     * "C" on row 2 gives [" ", "B", "C"].
     */
    private void addAnswer(String userAnswer, int subQuizPosition) {
        List<String> answers = quiz.getAnswer();
        if (answers == null) {
            answers = new ArrayList<>();
        }
        // The first answer builds a full-length list with " " placeholders, so later picks can be
        // set by position.
        if (answers.size() == 0) {      //初始化选项
            for (int i = 0; i < quiz.getOptions().size(); i++) {
                //指定要选的位置
                String letter = " ";
                if (subQuizPosition == i) {
                    letter = userAnswer;
                }
                answers.add(letter);
            }
        } else {
            answers.set(subQuizPosition, userAnswer);
        }

        // onSolved is also called here on the first answer, before the answer is stored.
        if (!quiz.isSolved()) {
            onQuizSolvedListener.onSolved();
        }
        quiz.setAnswer(answers);
    }

    @Override
    protected String getAnswerOptionText() {
        // answerOption holds comma-separated partner letters, one per row and in row order.
        String[] answer = quiz.getAnswerOption().split(",");
        //是选项
        List<QuizOption> options = quiz.getOptions();
        //备选项
        List<QuizOption> options2 = quiz.getOptions2();
        // If the number of letters differs from the number of rows, no text is produced.
        if (answer.length != options.size()) {
            return "";
        }
        //答案内容
        StringBuilder contentBuilder = new StringBuilder("\n");
        for (int i = 0; i < options.size(); i++) {
            //选项
            QuizOption option = options.get(i);
            contentBuilder.append("　　");
            contentBuilder.append(option.getContent());
            contentBuilder.append("->");
            String m2Letter = answer[i];
            for (QuizOption mateOption : options2) {
                if (mateOption.getLetter().equals(m2Letter)) {
                    contentBuilder.append(mateOption.getContent());
                    // A newline follows only a matched partner, and never after the last row.
                    if (i != options.size() - 1) {
                        contentBuilder.append("\n");
                    }
                }
            }
        }
        return contentBuilder.toString();
    }

    @Override
    public void updateAnswerView() {
        // Closes any open picker before the answer view updates, so no selection can be made
        // afterwards.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.updateAnswerView();
    }
}
