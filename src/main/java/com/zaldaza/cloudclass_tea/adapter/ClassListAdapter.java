/*
 * Binds each ClassVO to a row of item_teach_classlist, showing the class name, its begin and end
 * dates and the plan-class name; the no-argument constructor starts from an empty list.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends AdapterListeners<ClassVO, BaseViewHolder> {
    public ClassListAdapter() {
        this(new ArrayList<>());
    }

    public ClassListAdapter(List<ClassVO> data) {
        super(R.layout.item_teach_classlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassVO item) {
        // Dates are shown exactly as the model returns them, after the "开始：" (start) and "结束："
        // (end) prefixes, with no formatting.
        helper.setText(R.id.text_class_name, item.getClassesName())
                .setText(R.id.text_start_date, "开始：" + item.getBeginDate())
                .setText(R.id.text_end_date, "结束：" + item.getEndDate())
                .setText(R.id.text_planclass_name, item.getPlanclassesName());
    }
}
