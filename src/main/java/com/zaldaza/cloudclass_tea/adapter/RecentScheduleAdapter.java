/*
 * Shows RecentSchedule rows with the classes name, date, student count together with the sign-up
 * count, and getStuRank both as a rating bar out of 5 and as a number in parentheses. The
 * constructor turns on the base adapter's load animation.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class RecentScheduleAdapter extends AdapterListeners<RecentSchedule, BaseViewHolder> {
    public RecentScheduleAdapter() {
        this(new ArrayList<RecentSchedule>());
    }

    public RecentScheduleAdapter(List<RecentSchedule> data) {
        super(R.layout.item_recent_schedule, data);
        openLoadAnimation();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentSchedule item) {
        helper.setText(R.id.text_name, item.getClassesName())
                .setText(R.id.text_date, "上课时间：" + item.getShowDate())
                .setText(R.id.text_num, "学员数量：" + item.getStuNum() + "，其中签到" + item.getSignUpNum() + "人")
                .setRating(R.id.rating_bar, (float) item.getStuRank(), 5)
                .setText(R.id.text_rank, "（" + item.getStuRank() + "）");
    }
}
