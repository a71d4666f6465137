/*
 * Short-answer quiz view that uses its own layout instead of an option list, so getAdapter returns
 * null. Tapping the answer text opens a ShortAnswerDialog unless the answer is being shown. Saving
 * from the dialog goes through saveCallback, which updates the text, stores the answer and
 * notifies the listener. The answer-option text shown for this type is the quiz's analysis.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldaza.android.exam.model.ShortQuiz;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.SelectionCallback;

public class ShortQuizView extends AbsQuizView<ShortQuiz> {
    private TextView textViewAnswer;

    private SelectionCallback<String> saveCallback = new SelectionCallback<String>() {
        @Override
        public void onSelected(String result) {
            textViewAnswer.setText(result);
            // Solved state is captured before setAnswer, so onSolved fires only for the first save
            // on an unsolved quiz. The answer is stored even when no listener is set.
            boolean solved = quiz.isSolved();
            quiz.setAnswer(result);
            if(onQuizSolvedListener !=null){
                if(!solved){
                    onQuizSolvedListener.onSolved();
                }
                onQuizSolvedListener.onQuizChange(quiz);
            }
        }
    };

    public ShortQuizView(Context context, ShortQuiz quiz) {
        super(context, quiz);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.quiz_view_short;
    }

    @Override
    protected void initOptionListView(View root) {
        // A null saved answer leaves the layout's default text in place.
        textViewAnswer = (TextView) root.findViewById(AppResources.Id.text_answer);
        if(quiz.getAnswer()!=null){
            textViewAnswer.setText(quiz.getAnswer());
        }
        textViewAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the answer is shown, taps do nothing, which keeps the quiz read-only.
                if(!quiz.isShowAnswer()){
                    new ShortAnswerDialog(getContext(),quiz,saveCallback).show();
                }
            }
        });
    }

    @Override
    protected String getAnswerOptionText() {
        return quiz.getAnalysis();
    }

    @Override
    protected AdapterListeners getAdapter() {
        return null;
    }
}
