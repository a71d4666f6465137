/*
 * Fill-in-the-blank quiz with one row per blank, labelled by the option letter and showing the
 * text typed for that blank. Tapping a row opens a text-entry dialog prefilled with the current
 * text. Confirming stores the text through addAnswer as a BlankAnswer keyed by letter and
 * refreshes the list. The BlankAnswer list is created on the first entry and looked up by letter
 * whenever rows bind and dialogs open.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldaza.android.exam.model.BlankAnswer;
import com.zaldaza.android.exam.model.MultiBlankQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空
 */
public class MultiBlankView extends AbsQuizView<MultiBlankQuiz> {

    /**
     * The last text-entry dialog, kept so updateAnswerView can close it.
     */
    private AlertDialog dialog;

    public MultiBlankView(Context context, MultiBlankQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected String getAnswerOptionText() {
        // 答案选项
        StringBuilder optionBuilder = new StringBuilder("\n");
        // Builds one indented line per blank, the letter, a colon and the expected answer, after a
        // leading newline and with no trailing newline. E.g. blanks A and B give an "A" line and
        // then a "B" line.
        List<QuizOption> options = quiz.getOptions();
        for (int i = 0; i < options.size(); i++) {
            QuizOption option = options.get(i);
            optionBuilder.append("　　");
            optionBuilder.append(option.getLetter()).append("：").append(option.getAnswerOption() );
            if( i !=  options.size() - 1){
                optionBuilder.append("\n");
            }
        }

        return optionBuilder.toString();
    }

    @Override
    protected AdapterListeners getAdapter() {
        AdapterListeners adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_blank, quiz.getOptions()) {
            @Override
            protected void convert(BaseViewHolder helper, final QuizOption item) {
                // The last entry whose letter matches wins; with no match the field is empty.
                List<BlankAnswer> answers = quiz.getAnswer();
                String mBlankAnswer = "";
                if (answers != null && answers.size() > 0) {
                    for (BlankAnswer answer : answers) {
                        if (answer.getLetter().equals(item.getLetter())) {
                            mBlankAnswer = answer.getUserAnswer();
                        }
                    }
                }
                helper.setText(AppResources.Id.text_content, item.getLetter() + ":").setText(AppResources.Id.edit_answer, mBlankAnswer);
            }
        };
        // In show-answer mode no click listener is set, so the typed text cannot be changed.
        if (!quiz.isShowAnswer()) {
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners baseQuickAdapter, View view, final int i) {
                    List<BlankAnswer> answers = quiz.getAnswer();
                    String mBlankAnswer = "";
                    if (answers != null && answers.size() > 0) {
                        for (BlankAnswer mBlankAnswer2 : answers) {
                            if (mBlankAnswer2.getLetter().equals(((QuizOption) baseQuickAdapter.getItem(i)).getLetter())) {
                                mBlankAnswer = mBlankAnswer2.getUserAnswer();
                            }
                        }
                    }
                    // 24 dp horizontal padding and one third of it vertically, e.g. 48 px and 16
                    // px at density 2.
                    int padding = ScreenUtils.dp2px(getContext(), 24);
                    final EditText editText = new EditText(getContext());
                    editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    editText.setText(mBlankAnswer);
                    // Puts the cursor after the existing text so typing continues it.
                    editText.setSelection(mBlankAnswer.length());    //游标移动到最后
                    int paddingVertical = padding / 3;
                    editText.setPadding(padding, paddingVertical, padding, paddingVertical);
                    dialog = new AlertDialog.Builder(getContext())
                            .setTitle("输入答案").setView(editText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Only the positive button stores the text; the negative
                                    // button has a null listener and just closes the dialog.
                                    addAnswer(editText.getText().toString(), i);
                                    baseQuickAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", null).create();
                    // Focus and the soft keyboard are requested once the dialog is shown, so its
                    // window exists.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface arg0) {
                            editText.requestFocus();
                            KeyboardUtils.showSoftInput(getContext(), editText);
                        }
                    });
                    dialog.show();
                }
            });
        }
        return adapter;
    }

    /**
     * Calls onSolved on the first entry, then builds a BlankAnswer for the blank's letter. It
     * stores that answer in the list, sets the list on the quiz and calls onQuizChange.
     */
    private void addAnswer(String mate, int subPosition) {
        if (!quiz.isSolved()) {
            onQuizSolvedListener.onSolved();
        }
        List<BlankAnswer> answers = quiz.getAnswer();
        List<QuizOption> options = quiz.getOptions();
        if (answers == null) {
            answers = new ArrayList<>();
        }
        BlankAnswer answer = new BlankAnswer(options.get(subPosition).getLetter(), mate);
        // indexOf finds an existing entry through BlankAnswer.equals; a match is replaced in
        // place, otherwise the new entry is appended.
        int index = answers.indexOf(answer);
        if (index == -1){
            answers.add(answer);
        }else {
            answers.set(index,answer);
        }
        quiz.setAnswer(answers);
        onQuizSolvedListener.onQuizChange(quiz);
    }

    @Override
    public void updateAnswerView() {
        // Closes any open dialog so no entry can be confirmed after the answer view updates.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.updateAnswerView();
    }
}
