/*
 * Lists the students of one schedule with their sign-in state, below a header TextView that shows
 * the schedule's attendance count. setSchedule stores the schedule and refreshes the header.
 * markSigned uses that stored schedule, so it must be called after setSchedule. When a student
 * becomes signed, markSigned flips the flag, raises the count, moves the row and refreshes the
 * header.
 */
package com.zaldaza.univ_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.StudentSchedule;

import java.util.ArrayList;
import java.util.List;

public class StudentScheduleAdapter extends AdapterListeners<StudentSchedule, BaseViewHolder> {

    private TextView headerView;
    private Schedule schedule;

    public StudentScheduleAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public StudentScheduleAdapter(Context context, List<StudentSchedule> data) {
        super(R.layout.item_univ_student_sign, data);
        // Inflated without a parent, so the layout's root must itself be a TextView for this cast
        // to succeed.
        headerView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_univ_student_sign_header, null);
        // The header occupies the first adapter positions, so every row notification in markSigned
        // adds getHeaderLayoutCount to the data index.
        addHeaderView(headerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentSchedule item) {
        helper.setText(R.id.text_stu_name, item.getStuName());
        ImageView userIcon = helper.getView(R.id.image_icon);
        ImageLoader.getInstance().loadImageWithError(userIcon, item.getPhoto(), R.mipmap.ic_man_circle);
        TextView textSignStatus = helper.getView(R.id.text_sign_status);
        // The enabled state and the label text both follow isSign, so a recycled row never keeps
        // another student's state.
        textSignStatus.setEnabled(item.isSign());
        textSignStatus.setText(item.isSign() ? "已签到" : "未签到");
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
        // For example, signNum 5 and stuNum 30 set the header to 考勤：5/30. A null schedule throws
        // here.
        headerView.setText(String.format("考勤：%d/%d", schedule.getSignNum(), schedule.getStuNum()));
    }

    /**
     * Marks the first student whose id equals stuId as signed. Unknown ids and students already
     * signed leave both the list and the count unchanged.
     */
    public void markSigned(String stuId) {
        int i = 0;
        // Linear scan; an item whose getStuId returns null throws NullPointerException at the
        // equals call below.
        while (i < mData.size()) {
            StudentSchedule studentSchedule = mData.get(i);
            if (studentSchedule.getStuId().equals(stuId)) {
                if (!studentSchedule.isSign()) {
                    studentSchedule.setIsSign("1");
                    // index is the count before the increment, which is the position just after
                    // the rows already counted as signed.
                    int index = schedule.getSignNum();
                    //已签到+1
                    schedule.setSignNum(index + 1);
                    //刷新当前排列状态
                    notifyItemChanged(getHeaderLayoutCount() + i);
                    //还是要加上HeaderLayout布局索引值
                    if (i != index) {
                        // Example: with signNum 3 and the student at i 7, the count becomes 4, row
                        // 7 is refreshed, moved to data position 3, and notifyItemMoved gets 7 and
                        // 3 plus the header count.
                        mData.remove(i);
                        mData.add(index, studentSchedule);
                        notifyItemMoved(i + getHeaderLayoutCount(), index + getHeaderLayoutCount());
                    }
                    // Calling setSchedule again rewrites the header with the raised count.
                    setSchedule(schedule);
                }
                // Stops at the first match, so a duplicated stuId further down is not marked.
                break;
            }
            i++;
        }
    }


}
