/*
 * Binds the answer-sheet grid, which has one layout for section headers and one for numbered
 * question cells. Each cell shows its number and, except for teacher quizzes, a background that
 * depends on whether results are shown. With results shown, the cell is green for a right answer
 * and red otherwise. Without results, it is green once answered and grey while unanswered.
 */
package com.zaldaza.android.exam.view;

import android.graphics.Color;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizSection;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.SectionAdapter;

import java.util.List;

public class QuizConfirmAdapter extends SectionAdapter<QuizSection, BaseViewHolder>{

    /**
     * Chooses the colouring rule: correctness when true, answered state when false. It is fixed at
     * construction.
     */
    private boolean showResult;

    public QuizConfirmAdapter(List<QuizSection> data, boolean showResult) {
        super(AppResources.Layout2.quiz_item_confirm,AppResources.Layout2.quiz_item_confirm_section, data);
        this.showResult = showResult;
    }

    @Override
    protected void bindHeader(BaseViewHolder holder, QuizSection item) {
        holder.setText(AppResources.Id.text_header,item.header);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, QuizSection item) {
        Quiz quiz = (Quiz)item.t;
        // The label is the zero-based section position plus one. QuizConfirmDialog passes
        // getIndex()-1 as that position, so a quiz with index 5 shows "5".
        holder.setText(AppResources.Id.text_num, String.valueOf(item.getPosition()+1));
        //如果是教师端，不需要显示状态(正确与错误)
        if(quiz.isTeacher()){
            return;
        }
        if(showResult){
            //如果显示答案
            if(quiz.isRight()){
                holder.setBackgroundRes(AppResources.Id.text_num, AppResources.Drawable2.bg_confirm_green)
                        .setTextColor(AppResources.Id.text_num, Color.WHITE);
            }else{
                holder.setBackgroundRes(AppResources.Id.text_num, AppResources.Drawable2.bg_confirm_red)
                        .setTextColor(AppResources.Id.text_num, Color.WHITE);
            }
        }else{
            if(quiz.isSolved()){
                holder.setBackgroundRes(AppResources.Id.text_num, AppResources.Drawable2.bg_confirm_green)
                        .setTextColor(AppResources.Id.text_num, Color.WHITE);
            }else{
                holder.setBackgroundRes(AppResources.Id.text_num, AppResources.Drawable2.bg_confirm_grey)
                        .setTextColor(AppResources.Id.text_num, Color.GRAY);
            }
        }

    }

}
