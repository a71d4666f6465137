/*
 * Lists UnivClassVO items in the item_univ_teach_classlist layout. convert writes the class name
 * and semester name, and prefixes the plan-class names with 班级：.
 */
package com.zaldaza.univ_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.model.UnivClassVO;

import java.util.ArrayList;
import java.util.List;

public class UnivClassAdapter extends AdapterListeners<UnivClassVO, BaseViewHolder> {

    public UnivClassAdapter() {
        // Starts with an empty mutable ArrayList, so rows can be supplied later.
        this(new ArrayList<>());
    }

    public UnivClassAdapter(List<UnivClassVO> data) {
        super(R.layout.item_univ_teach_classlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnivClassVO item) {
        helper.setText(R.id.text_class_name, item.getClassesName())
                .setText(R.id.text_semester_name, item.getSemesterName())
                .setText(R.id.text_planclass_name,"班级：" + item.getPlanclassesNames());
    }
}
