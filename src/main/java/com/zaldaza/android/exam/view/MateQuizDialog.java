/*
 * A dialog that lists the candidate partners of a matching quiz and hands back the one tapped.
 * Callers chain setData, setAnswers and setCallBack before show. The answer letters only change
 * row colors, while the callback dismisses the dialog and receives the chosen option.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

public class MateQuizDialog extends AlertDialog {

    /**
     * Created with an empty list in the constructor, so setData can fill it later.
     */
    AdapterListeners adapter;
    private SelectionCallback<QuizOption> callBack;

    /**
     * Letters already chosen, whose rows are drawn in the secondary text color. The list is held
     * by reference and read each time a row binds.
     */
    List<String> answers;

    public MateQuizDialog(Context context) {
        this(context, true, null);
    }

    public MateQuizDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new AdapterListeners<QuizOption, BaseViewHolder>(AppResources.Layout2.simple_text, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, QuizOption item) {
                // The row layout's root view is used directly as the TextView.
                TextView textView = (TextView) helper.itemView;
                textView.setText(item.getLetter() + " " + item.getContent());
                // With null answers, every row is drawn in the primary color.
                if (answers != null && answers.contains(item.getLetter())) {
                    textView.setTextColor(ContextCompat.getColor(MateQuizDialog.this.getContext(),
                            AppResources.Color.textColorSecondary));
                } else {
                    textView.setTextColor(ContextCompat.getColor(MateQuizDialog.this.getContext(),
                            AppResources.Color.textColorPrimary));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a callback, taps do nothing and the dialog stays open.
                        if (callBack != null) {
                            dismiss();
                            callBack.onSelected(item);
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        // 24 dp horizontal padding and one third of it vertically, e.g. 48 px at the sides and 16
        // px above and below at density 2.
        int padding = ScreenUtils.dp2px(context, 24);
        int paddingVertical = padding / 3;
        setView(recyclerView, padding, paddingVertical, padding, paddingVertical);
        setTitle("选择配对项");
    }

    /**
     * Replaces the rows shown and returns this so the setters can be chained.
     */
    public MateQuizDialog setData(List<QuizOption> data) {
        adapter.setNewData(data);
        return this;
    }

    public MateQuizDialog setCallBack(SelectionCallback<QuizOption> callBack) {
        this.callBack = callBack;
        return this;
    }

    public MateQuizDialog setAnswers(List<String> answers) {
        this.answers = answers;
        return this;
    }
}
