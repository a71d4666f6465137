/*
 * Lists Schedule items in the item_univ_class_schedule layout. convert fills each row with the
 * play date and an attendance line giving the signed count over the student total.
 */
package com.zaldaza.univ_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.model.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends AdapterListeners<Schedule, BaseViewHolder> {

    public ScheduleAdapter() {
        // Starts from an empty mutable ArrayList so that data can be added later.
        this(new ArrayList<>());
    }

    public ScheduleAdapter(List<Schedule> data) {
        super(R.layout.item_univ_class_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        // For example, getSignNum 12 and getStuNum 40 produce 考勤：12/40.
        helper.setText(R.id.text_sign_date, item.getPlayDate())
                .setText(R.id.text_sign_num, String.format("考勤：%d/%d", item.getSignNum(), item.getStuNum()));
    }
}
