/*
 * Horizontal, page-at-a-time quiz pager backed by a QuizListAdapter. init sets the layout manager,
 * paging behaviour and an empty adapter, then routes page changes to OnQuizPageListener together
 * with the quiz on the new page. Data goes in through setQuizData and is read back from the
 * adapter's list.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.zaldaza.android.exam.model.Quiz;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.List;

/**
 * Description: 答题列表
 */
public class QuizViewPager extends RecyclerViewPager {

    private OnQuizPageListener listener;
    private QuizListAdapter adapter;

    public QuizViewPager(Context context) {
        super(context);
        init(context);
    }

    public QuizViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuizViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // Sets single-page flinging so that one swipe moves at most one quiz.
        this.setSinglePageFling(true);
        this.setTriggerOffset(0.1f);
        adapter = new QuizListAdapter();
        this.setAdapter(adapter);

        this.addOnPageChangedListener((oldPosition, newPosition) -> notifyPageChanged(oldPosition,newPosition));
    }

    private void notifyPageChanged(int old, int newPosition){
        // The size check avoids an index error when a page change fires before any quizzes are
        // loaded.
        if(listener!=null&&adapter.getData().size()>0){
            listener.onPageSelected(newPosition,adapter.getData().get(newPosition));
        }
    }

    public void setQuizData(List<Quiz> list){
        // Null or empty lists are ignored, so this call cannot clear quizzes that are already
        // shown.
        if(list!=null&&list.size()>0){
            adapter.setNewData(list);
        }
    }

    public List<Quiz> getQuizData(){
        return adapter.getData();
    }

    public int getItemCount(){
        return adapter.getData().size();
    }

    /**
     * Looks up the quiz at the pager's current position in the adapter.
     */
    public Quiz getCurrentItem(){
        return adapter.getItem(this.getCurrentPosition());
    }

    public interface OnQuizPageListener {
        void onPageSelected(int pos, Quiz quiz);
    }

}
