/*
 * Shows an ordering quiz whose options the user rearranges by dragging. The constructor lays out
 * any saved answer, given as a list of option letters, as the starting order. getAdapter builds
 * the option list and, unless the answer is being shown, wires drag support. When a drag ends, the
 * adapter's current order is read back as letters, stored as the quiz answer, and reported through
 * the solved listener.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zaldaza.android.exam.model.OrderQuiz;
import com.zaldaza.android.exam.model.QuizOption;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.DragCallback;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.zaldaza.cloudclass.DragListener;
import com.zaldaza.cloudclass.OptionAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 排序题，拖动排序
 */
public class OrderQuizView extends AbsQuizView<OrderQuiz> {

    private DragCallback dragCallback;
    private ItemTouchHelper touchHelper;

    public OrderQuizView(Context context, OrderQuiz quiz) {
        super(context,quiz);

        // Rebuilds the display order from the saved letters. Each letter pulls in every option
        // with that letter, in answer order, and options whose letter is absent are left out. For
        // example, answer ["C","A"] over options A, B, C gives [C, A]. When there is no saved
        // answer, the adapter keeps the full option list in its given order.
        List<String> answer = quiz.getAnswer();
        if (answer != null && answer.size() > 0) {
            List<QuizOption> selected = new ArrayList<>();
            for (String s : answer) {
                for (QuizOption option : quiz.getOptions()) {
                    if (s.equals(option.getLetter())) {
                        selected.add(option);
                    }
                }
            }
            // baseAdapter is inherited; the null check skips the reorder when it has not been set.
            if (baseAdapter != null) {
                baseAdapter.setNewData(selected);
            }
        }
    }

    @Override
    protected AdapterListeners getAdapter() {
        OptionAdapter adapter = new OptionAdapter<QuizOption, BaseViewHolder>(AppResources.Layout2.quiz_item_order,quiz.getOptions()) {
            @Override
            protected void onBindItem(BaseViewHolder holder, QuizOption item) {
                holder.setText(AppResources.Id.text_content, item.getLetter() + ":" + item.getContent());
            }
        };

        // Drag wiring is added only while answers are hidden, so a quiz that is showing its answer
        // is a fixed, read-only list.
        if (!quiz.isShowAnswer()){
            DragListener dragListener = new DragListener() {
                @Override
                public void onDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                    viewHolder.itemView.setBackgroundResource(AppResources.Color.main_background);
                }

                @Override
                public void onMove(RecyclerView.ViewHolder viewHolder, int pos, RecyclerView.ViewHolder viewHolder1, int pos1) {

                }

                @Override
                public void onDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    viewHolder.itemView.setBackgroundResource(AppResources.Color.md_white);
                    // The new answer is the adapter's data order after the drop, turned into
                    // letters. For example, dragging C above A and B yields ["C","A","B"].
                    List<String> answers = new ArrayList<>();
                    for (Iterator iterator = adapter.getData().iterator(); iterator.hasNext();) {
                        QuizOption option = (QuizOption) iterator.next();
                        answers.add(option.getLetter());
                    }
                    // isSolved is read before setAnswer stores the new order, so onSolved fires
                    // only while the quiz still reports unsolved. Later drags send just
                    // onQuizChange.
                    if (!quiz.isSolved()) {
                        onQuizSolvedListener.onSolved();
                    }
                    quiz.setAnswer(answers);
                    onQuizSolvedListener.onQuizChange(quiz);
                }
            };
            dragCallback = new DragCallback(adapter);
            touchHelper = new ItemTouchHelper(dragCallback);
            touchHelper.attachToRecyclerView(recyclerView);
            adapter.attachTouchHelper(touchHelper, AppResources.Id.handle,true);
            adapter.setDragEnabled(false);
            adapter.setDragListener(dragListener);
        }
        return adapter;
    }

    @Override
    protected String getAnswerOptionText() {
        return quiz.getAnswerOption();
    }
}
