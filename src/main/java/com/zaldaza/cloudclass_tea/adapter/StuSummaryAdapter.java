/*
 * Shows StuSummary rows with the name, a sex icon, next visit time, info source, contact, purpose
 * and a student type label. Sex "0" picks ic_sex_man and any other value, including null, picks
 * the other icon. Stu type "2" shows "成交学员", and anything else shows "意向学员". Fields are appended
 * straight after their labels, so a null field prints as "null".
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class StuSummaryAdapter extends AdapterListeners<StuSummary, BaseViewHolder> {

    public StuSummaryAdapter(List<StuSummary> data) {
        super(R.layout.item_stu_summary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuSummary item) {
        helper.setText(R.id.text_name, item.getStuName())
                .setImageResource(R.id.image_sex, "0".equals(item.getSex()) ? R.drawable.ic_sex_man : R.drawable.ic_sex_gril)
                .setText(R.id.text_date, "回访时间：" + item.getNextReturnVisitTime())
                .setText(R.id.text_source, "信息来源：" + item.getInfoResource())
                .setText(R.id.text_link, "联系方式：" + item.getTelphone())
                .setText(R.id.text_level, "意向情况：" + item.getPurposeType())
                .setText(R.id.text_stu_type, "2".equals(item.getStuType()) ? "成交学员" : "意向学员");
    }
}
