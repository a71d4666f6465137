/*
 * Shows a four-entry menu for the recent session passed in the intent: view exam paper, error
 * ranking, topic list and overall analysis. Each of the first three starts its screen with the
 * session's plan-class, class and schedule ids. processExtraData must set schedule before
 * getViewTitle or any click handler reads it. names and icons are parallel lists, and a row's
 * position picks both its icon and its action.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.widget.DividerItemDecoration;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.cloudclass_tea.ui.teach.exam.ExamListActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.MindActivity;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

import java.util.Arrays;
import java.util.List;

public class ScheduleInfoActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecentSchedule schedule;

    /**
     * Must stay the same length and order as icons, and as the cases in convert's click switch.
     */
    private List<String> names = Arrays.asList("查看试卷", "错题排行", "话题列表", "总体分析");
    private List<Integer> icons = Arrays.asList(R.drawable.ic_exam, R.drawable.ic_error, R.drawable.ic_topic, R.drawable.ic_report);

    public static void start(Context context, RecentSchedule schedule) {
        Intent intent = new Intent(context, ScheduleInfoActivity.class);
        // Sent as a Parcelable extra and read back with getParcelable under the same key.
        intent.putExtra("recentSchedule", schedule);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle savedInstanceState) {
        schedule = savedInstanceState.getParcelable("recentSchedule");
    }

    @Override
    protected String getViewTitle() {
        // The title is the session's class name. This fails if the "recentSchedule" extra was
        // absent and schedule is null.
        return schedule.getClassesName();
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, null));
        recyclerView.setAdapter(new ReportAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_schedule_info;
    }

    private class ReportAdapter extends AdapterListeners<String, BaseViewHolder> {
        public ReportAdapter() {
            // Rows are built straight from names, so the adapter has exactly four items.
            super(R.layout.item_report, names);
            openLoadAnimation();
        }

        @Override
        protected void convert(final BaseViewHolder holder, String item) {
            // The position is captured at bind time. It indexes icons here and chooses the action
            // when the row is clicked.
            final int index = holder.getLayoutPosition();
            holder.setText(R.id.text_title, item)
                    .setImageResource(R.id.image_icon, icons.get(index));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 2 open screens filtered to this session. Position 3 only
                    // shows a message, and other positions cannot occur with four names.
                    switch (index) {
                        case 0:
                            ExamListActivity.startWithScheduleId(ReportAdapter.this.mContext, schedule.getPlanclassesId(), schedule.getClassesId(), schedule.getScheduleId());
                            break;
                        case 1:
                            ErrorQuizActivity.start(ReportAdapter.this.mContext, schedule.getPlanclassesId(), schedule.getClassesId(), schedule.getScheduleId());
                            break;
                        case 2:
                            MindActivity.startWithScheduleId(ReportAdapter.this.mContext, schedule.getPlanclassesId(), schedule.getClassesId(), schedule.getScheduleId());
                            break;
                        case 3:
                            // The message says the feature is not yet available.
                            DialogUtil.showMessage("该功能暂未开启，敬请期待。");
                            break;
                    }
                }
            });
        }
    }
}
