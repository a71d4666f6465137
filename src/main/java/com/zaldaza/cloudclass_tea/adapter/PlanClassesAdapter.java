/*
 * Shows the class names in a plan, each with a delete icon that appears only for unpaid classes.
 * Tapping the icon removes that row from the adapter's list.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.view.View;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PlanClassesAdapter extends AdapterListeners<PlanClasses, BaseViewHolder> {
    public PlanClassesAdapter() {
        // Starts with an empty list.
        this(new ArrayList<PlanClasses>());
    }

    public PlanClassesAdapter(List<PlanClasses> list) {
        super(R.layout.item_plan_classes_name, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PlanClasses classes) {
        holder.setText(R.id.text_name,classes.getClassesName())
                .setVisible(R.id.image_del,!classes.isPaid())
                .setOnClickListener(R.id.image_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from holder.getAdapterPosition() at click time, not from when the row
                        // was bound.
                        remove(holder.getAdapterPosition());
                    }
                });
    }
}
