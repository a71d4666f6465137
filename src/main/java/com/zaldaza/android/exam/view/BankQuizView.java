/*
 * Shows a bank (debit/credit) quiz as an editable list of BankOption rows: tapping a row opens
 * BankQuizDialog, the footer button adds a row and opens it for editing, and later rows can be
 * deleted. Each change is stored back with quiz.setAnswer and reported through
 * onQuizSolvedListener. In answer mode no click listeners or footer are attached, and
 * updateAnswerView closes any open editor.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldaza.android.exam.model.BankOption;
import com.zaldaza.android.exam.model.BankQuiz;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @see BankQuiz
 */
public class BankQuizView extends AbsQuizView<BankQuiz> {
    /**
     * No initializers on these fields: getAdapter assigns options while the superclass constructor
     * is still running, and an initializer would reset it afterward.
     */
    private AlertDialog dialog;
    private List<BankOption> options;

    public BankQuizView(Context context, BankQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected AdapterListeners getAdapter() {
        options = quiz.getAnswer();
        if (options == null) {
            options = new ArrayList<>();
        }
        // An empty answer starts with one debit ("0") and one credit ("1") template row.
        if (options.size() == 0) {
            options.add(new BankOption("0"));
            options.add(new BankOption("1"));
        }

        AdapterListeners adapter = new AdapterListeners<BankOption, BaseViewHolder>(AppResources.layout.quiz_item_fenlu, options){

            @Override
            protected void convert(BaseViewHolder holder, BankOption item) {
                holder.setText(AppResources.id.text_jd, item.getJd().equals("0") ? "借" : "贷")
                        .setText(AppResources.id.text_content, QuizHelper.getInstance().describeBankOption(item))
                        .setText(AppResources.id.edit_answer, item.getOption())
                        .addOnClickListener(AppResources.id.image_del);
                // The first two rows are the templates and cannot be deleted; rows from index 2 on
                // show the delete icon.
                if (holder.getPosition() < 2) {
                    //原始模板视图至少显示两个
                    holder.setVisible(AppResources.id.image_del, false);
                } else {
                    holder.setVisible(AppResources.id.image_del, true);
                }
            }
        };
        // In answer mode the adapter is returned without listeners or footer, so rows are
        // read-only.
        if (!quiz.isShowAnswer()) {
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners adapter, View view, int position) {
                    handleClick(adapter, position);
                }
            });
            adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
                @Override
                public void onItemChildClick(AdapterListeners clickedAdapter, View view, int position) {
                    if (view.getId() == AppResources.id.image_del) {
                        List<BankOption> options = quiz.getAnswer();
                        // Removes by the adapter-reported position, then stores the shortened list
                        // on the quiz and refreshes the rows.
                        options.remove(position);
                        quiz.setAnswer(options);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            adapter.addFooterView(getBankFooterView(adapter));
        }
        return adapter;
    }

    private void handleClick(AdapterListeners adapter, final int position) {
        BankOption option = options.get(position);
        dialog = new BankQuizDialog(getContext())
                .setAnswer(option)
                .setCallBack(new Callback() {
                    @Override
                    public void callBack() {
                        // The dialog already changed option in place, so this set puts back the
                        // same object; onSolved fires only while the quiz still reports unsolved,
                        // before the answer is stored, and onQuizChange follows each save.
                        options.set(position, option);
                        if (!quiz.isSolved()) onQuizSolvedListener.onSolved();
                        quiz.setAnswer(options);
                        adapter.notifyDataSetChanged();
                        onQuizSolvedListener.onQuizChange(quiz);
                    }
                });
        dialog.show();
    }

    private View getBankFooterView(AdapterListeners adapter) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 48)));
        int padding = ScreenUtils.dpToPx(getContext(), 12);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(AppResources.drawable.quiz_fenlu_add);
        imageView.setColorFilter(ContextCompat.getColor(getContext(), AppResources.color.md_green_200));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a new debit row and opens the editor on it at index size - 1; if the dialog
                // is cancelled, the added row stays.
                options.add(new BankOption("0"));
                quiz.setAnswer(options);
                adapter.notifyDataSetChanged();
                handleClick(adapter, options.size() - 1);
            }
        });
        return imageView;
    }

    @Override
    protected String getAnswerOptionText() {
        // The correct answer is read from getAnswerOption, not from the student's rows.
        List<BankOption> options = quiz.getAnswerOption();
        if (options == null || options.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        for (int i = 0; i < options.size(); i++) {
            BankOption item = options.get(i);
            stringBuilder.append("　　")
                    .append("0".equals(item.getJd()) ? "借" : "贷")
                    .append("/")
                    .append(QuizHelper.getInstance().describeBankOption(item))
                    .append(" 金额:")
                    .append(item.getOption());
            if (i != options.size() - 1) stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    @Override
    public void updateAnswerView() {
        // Closes an open editor first so it cannot save once the view has switched to answer mode;
        // dialog is still null during the constructor's first call.
        if (dialog != null) dialog.dismiss();
        super.updateAnswerView();
    }

}
