/*
 * Dialog listing quizzes as a six-column answer sheet grouped by quiz type. The constructor
 * inflates the layout and finds the views, and the fluent setters then fill them, so they are
 * meant to be called after construction and typically before show. setData builds the sections and
 * the adapter. Tapping a question reports its zero-based position through OnConfirmClickListener
 * and closes the dialog. The submit button closes the dialog and then calls onConfirm.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizSection;
import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuizConfirmDialog extends AlertDialog implements View.OnClickListener {
    private FrameLayout layoutTop;
    private ImageView imageClose;
    private TextView textTitle;
    private RecyclerView recycleView;
    private LinearLayout layoutCommit;
    private TextView textRemark;
    private Button buttonSubmit;

    private OnConfirmClickListener onConfirmClick;

    /**
     * onItemSelected receives the quiz's getIndex()-1, not the grid position, so header rows do
     * not shift the value.
     */
    public interface OnConfirmClickListener{
        void onItemSelected(int position);

        void onConfirm();
    }

    public QuizConfirmDialog setTopLayoutColor(int resId){
        layoutTop.setBackgroundResource(resId);
        return this;
    }

    public QuizConfirmDialog setTitle(String title){
        textTitle.setText(title);
        return this;
    }

    public QuizConfirmDialog setRemarkText(String text){
        textRemark.setText(text);
        return this;
    }

    public QuizConfirmDialog setShowCommit(boolean show){
        buttonSubmit.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    /**
     * Quizzes are grouped by type in a TreeMap, so type sections follow QuizType's natural
     * ordering rather than the input order. Within a type, quizzes keep the order of the list.
     * Each group becomes one header section followed by one section per quiz. For example, two
     * quizzes of one type and one of another produce five entries: header, quiz, quiz, header,
     * quiz.
     */
    public QuizConfirmDialog setData(List<Quiz> quizzes, boolean showResult) {
        List<QuizSection> list = new ArrayList<>();
        //将不同的题型进行分类
        Map<QuizType, List<Quiz>> quizMap = new TreeMap<>();
        for (Quiz quiz : quizzes) {
            QuizType type = quiz.getType();
            List<Quiz> tempList = quizMap.get(type);
            if (tempList == null) {
                tempList = new ArrayList<>();
                quizMap.put(type, tempList);
            }
            tempList.add(quiz);
        }
        for (Map.Entry<QuizType, List<Quiz>> entry : quizMap.entrySet()) {
            QuizType type = entry.getKey();
            list.add(new QuizSection(true, type.getTypeName()));
            List<Quiz> quizList = entry.getValue();
            for (Quiz quiz : quizList) {
                list.add(new QuizSection(quiz,quiz.getIndex()-1));
            }
        }
        // A staggered grid with six vertical spans; each header and question takes one cell as
        // bound here.
        recycleView.setLayoutManager(new StaggeredGridLayoutManager(6,StaggeredGridLayoutManager.VERTICAL));
        QuizConfirmAdapter adapter = new QuizConfirmAdapter(list,showResult);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                QuizSection section = (QuizSection) adapter.getItem(position);
                if (!section.isHeader){
                    if (onConfirmClick != null){
                        onConfirmClick.onItemSelected(section.getPosition());
                    }
                }
                dismiss();
            }
        });

        return this;
    }

    public QuizConfirmDialog(Context context) {
        // Uses cancelable true and no cancel listener.
        this(context, true, null);
    }

    public QuizConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        View root = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.quiz_view_confirm_dialog, null);

        layoutTop = (FrameLayout) root.findViewById(AppResources.Id.layout_top);
        imageClose = (ImageView) root.findViewById(AppResources.Id.image_close);
        textTitle = (TextView) root.findViewById(AppResources.Id.text_title);
        recycleView = (RecyclerView) root.findViewById(AppResources.Id.recycleView);
        layoutCommit = (LinearLayout) root.findViewById(AppResources.Id.layout_commit);
        textRemark = (TextView) root.findViewById(AppResources.Id.text_remark);
        buttonSubmit = (Button) root.findViewById(AppResources.Id.button_submit);

        imageClose.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        setView(root);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.Id.image_close) {
            dismiss();
        } else if (i == AppResources.Id.button_submit) {
            // The dialog is dismissed before onConfirm runs, so the callback happens with the
            // dialog already closing.
            dismiss();
            if (onConfirmClick != null){
                onConfirmClick.onConfirm();
            }
        }
    }

    public QuizConfirmDialog setOnConfirmClick(OnConfirmClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    /**
     * The height is fixed at 480dp converted to pixels. It is applied after super.show() so that
     * it acts on the window of the dialog as shown.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ScreenUtils.dpToPx(getContext(),480);
        getWindow().setAttributes(params);
    }
}
