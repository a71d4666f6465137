/*
 * Lists quizzes with their error statistics, one row per Quiz. convert writes the type, knowledge
 * point, chapter, exam type, numbered content, and error count and rate into fixed view ids.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.Html;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorQuizAdapter extends AdapterListeners<Quiz, BaseViewHolder> {
    public ErrorQuizAdapter() {
        // The no-argument form starts with an empty list.
        this(new ArrayList<>());
    }

    public ErrorQuizAdapter(List<Quiz> list) {
        super(R.layout.item_error_quiz, list);
        // openLoadAnimation is called once here, so every instance has the load animation turned
        // on.
        openLoadAnimation();
    }

    @Override
    protected void convert(BaseViewHolder holder, Quiz quiz) {
        // The index counts from 1 in the paper, so index 1 reads "第1题". The text goes through
        // Html.fromHtml, so markup in the content is rendered.
        String content = "第" + quiz.getIndex() + "题：" + quiz.getContent();
        holder.setText(R.id.text_quiz_type,quiz.getType().getTypeName())
                .setText(R.id.text_know_name,quiz.getKnowName())
                .setText(R.id.text_chapter_name, quiz.getChapterName())
                .setText(R.id.text_exam_type,quiz.getExamTypeName())
                .setText(R.id.text_quiz_content, Html.fromHtml(content))
                .setText(R.id.text_num,"答错人数："+quiz.getErrorCount()
                +"，错误率："+quiz.getErrorRate()+"%");

    }
}
