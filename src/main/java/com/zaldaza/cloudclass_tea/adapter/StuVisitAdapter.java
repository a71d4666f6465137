/*
 * Shows StuSummary rows with the same text fields as the summary list, plus one icon chosen by
 * isOfficial and one chosen by whether the student has been visited. A constructor flag can hide
 * the visited icon on every row.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class StuVisitAdapter extends AdapterListeners<StuSummary, BaseViewHolder> {
    /**
     * Fixed per adapter; when true, every row hides image_return after binding.
     */
    private final boolean hideReturnIcon;

    /**
     * The one-argument form keeps the visited icon visible.
     */
    public StuVisitAdapter(List<StuSummary> list) {
        this(list, false);
    }

    public StuVisitAdapter(List<StuSummary> list, boolean hideReturnIcon) {
        super(R.layout.item_stu_visit, list);
        this.hideReturnIcon = hideReturnIcon;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuSummary item) {
        // getHasVisited equal to "1" picks the visited-true icon, and any other value, including
        // null, picks the visited-false icon.
        helper.setText(R.id.text_name, item.getStuName())
                .setImageResource(R.id.image_sex, "0".equals(item.getSex()) ? R.drawable.ic_sex_man : R.drawable.ic_sex_gril)
                .setText(R.id.text_source, "信息来源：" + item.getInfoResource())
                .setText(R.id.text_link, "联系方式：" + item.getTelphone())
                .setText(R.id.text_level, "意向情况：" + item.getPurposeType())
                .setText(R.id.text_date, "回访时间：" + item.getNextReturnVisitTime())
                .setImageResource(R.id.image_stu_type, item.isOfficial() ? R.drawable.ic_stutype_off : R.drawable.ic_stutype_pre)
                .setImageResource(R.id.image_return, "1".equals(item.getHasVisited()) ? R.drawable.ic_vistit_true : R.drawable.ic_vistit_false);
        // Because the flag is final for the whole adapter, every row gets the same visibility, so
        // recycled rows never need the icon turned back on.
        if (hideReturnIcon) {
            helper.setVisible(R.id.image_return, false);
        }
    }
}
