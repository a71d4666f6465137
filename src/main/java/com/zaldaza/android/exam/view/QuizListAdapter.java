/*
 * RecyclerView adapter that gives every quiz its own quiz view. Each position is its own view
 * type, so onCreateDefViewHolder builds a view for exactly the quiz at that position through
 * QuizHelper. convert then rebinds the quiz and refreshes its answer display. Solved and change
 * events from each view go to the listener given at construction.
 */
package com.zaldaza.android.exam.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.QuizHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizListAdapter extends AdapterListeners<Quiz,BaseViewHolder>{
    private QuizSolvedListener listener;

    /**
     * Starts with an empty mutable list and no listener, so the views it creates report to a null
     * listener.
     */
    public QuizListAdapter() {
        super(new ArrayList<>());
    }

    public QuizListAdapter(List<Quiz> data, QuizSolvedListener listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new QuizViewHolder(createQuizView(viewType));
    }

    // the view type equals the item position, so each item gets its own view
    private AbsQuizView createQuizView(int pos){
        // When QuizHelper returns null, the layout and listener steps are skipped and null is
        // handed to the view holder.
        AbsQuizView quizView = QuizHelper.createQuizView(mContext,getItem(pos));
        if(quizView!=null){
            quizView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
            quizView.setOnQuizSolvedListener(listener);
        }
        return quizView;
    }

    @Override
    protected int getDefItemViewType(int pos) {
        return pos;
    }

    @Override
    protected void convert(BaseViewHolder holder, Quiz item) {
        View view = holder.itemView;
        if(view instanceof AbsQuizView){
            AbsQuizView quizView = (AbsQuizView) view;
            quizView.setQuiz(item);
            quizView.updateAnswerView();
        }
    }

    private class QuizViewHolder extends BaseViewHolder {
        public QuizViewHolder(View itemView) {
            super(itemView);
        }
    }
}
