/*
 * Binds ExamData items into single-text rows inflated from item_exam_time, writing the exam's name
 * into the view with id exam_time. Unlike the site and face binders, it takes no listener, so
 * these rows set no tap handling.
 */
package com.zaldaza.cloudclass;

import me.drakeet.multitype.ItemViewBinder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.lss.teacher.R;

public class ExamTimeAdapter extends ItemViewBinder {

    /**
     * The cast assumes this binder is registered for ExamData; another item type throws
     * ClassCastException.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder,
                                    Object data) {
        bindTime((ExamTimeViewHolder) holder,(ExamData) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater,
                                                              ViewGroup parent) {
        return createViewHolder(layoutInflater,parent);
    }

    static class ExamTimeViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView timeView;
        private ExamData data;

        ExamTimeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            this.context = v.getContext();
            timeView = (TextView) v.findViewById(R.id.exam_time);
        }
    }

    protected ExamTimeViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.item_exam_time, parent,
                false);
        return new ExamTimeViewHolder(v);
    }

    protected void bindTime(ExamTimeViewHolder holder,
                                        ExamData data) {
        holder.data = data;
        // The text shown is getExamName(), not a time field, despite the view's id.
        holder.timeView.setText(data.getExamName());
    }

}
