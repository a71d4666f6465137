/*
 * Pager adapter that supplies one quiz view per page and relays their events. Every view it
 * creates reports to this adapter, which forwards onSolved, onQuizChange and onViewAnswer to
 * whatever listener is set at that moment. This lets the outer listener be attached or replaced
 * after the pages exist.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.widget.autoScrollViewPager.RecyclingPagerAdapter;
import com.zaldaza.cloudclass.QuizHelper;

import java.util.List;

import lombok.Getter;

public class QuizPagerAdapter extends RecyclingPagerAdapter implements QuizSolvedListener{
    private Context context;
    private QuizSolvedListener listener;
    @Getter
    private List<Quiz> quizzes;
	private boolean loop;
	private boolean fixedSize;

    public QuizPagerAdapter(Context context, List<Quiz> quizzes, boolean loop){
		this(context,quizzes,loop,false);
	}

    public QuizPagerAdapter(Context context, List<Quiz> quizzes, boolean loop, boolean fixedSize) {
        this.context = context;
        this.quizzes = quizzes;
        this.loop = loop;
        this.fixedSize = fixedSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Quiz quiz = quizzes.get(position);
        if(convertView instanceof AbsQuizView && ((AbsQuizView)convertView).getQuiz().equals(quiz)){
            return convertView;
        }
        return createQuizView(quiz);
    }

    private AbsQuizView createQuizView(Quiz quiz){
        AbsQuizView quizView = QuizHelper.createQuizView(context,quiz);
        if(quizView!=null){
            quizView.setOnQuizSolvedListener(this);
        }
        return quizView;
    }
    @Override
    public int getCount() {
        return quizzes.size();
    }

	@Override
	public void onSolved() {
		if(listener!=null){
			listener.onSolved();
		}
	}

	@Override
	public void onQuizChange(Quiz quiz) {
		if(listener!=null){
			listener.onQuizChange(quiz);
		}
	}

	@Override
	public void onViewAnswer(AbsQuizView view) {
		if(listener!=null){
			listener.onViewAnswer(view);
		}		
	}

	public void setListener(QuizSolvedListener listener) {
		this.listener = listener;
	}
    
}
