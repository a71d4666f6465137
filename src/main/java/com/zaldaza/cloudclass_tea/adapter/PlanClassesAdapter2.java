/*
 * Lists PlanClasses rows, each with the classes name, a detail line built from year, classes type
 * and training fee, and a check mark shown when the item appears in the selectedClasses list given
 * to the constructor.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PlanClassesAdapter2 extends AdapterListeners<PlanClasses, BaseViewHolder> {

    /**
     * Stored as given rather than copied, so changes the caller makes to this list show up at the
     * next bind; it may be null.
     */
    private List<PlanClasses> selectedClasses;

    public PlanClassesAdapter2() {
        this(new ArrayList(), null);
    }

    public PlanClassesAdapter2(List<PlanClasses> data, List<PlanClasses> selectedClasses) {
        super(R.layout.item_plan_classes, data);
        this.selectedClasses = selectedClasses;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanClasses item) {
        String detail = new StringBuilder(item.getYear())
                .append("年　第").append(item.getClassesType()).append("期")
                .append("　费用：").append(item.getTrainingFee()).toString();

        // Membership uses PlanClasses.equals; a null selection list means no row is checked.
        boolean isContains = selectedClasses != null ? selectedClasses.contains(item) : false;
        helper.setText(R.id.text_class_name, item.getClassesName())
                .setText(R.id.text_class_detail, detail)
                .setVisible(R.id.image_checked, isContains);

    }

}
