/*
 * Shows, as a refreshable list, the per-student sign detail of one schedule in one class. start
 * packs the class and the schedule as Parcelable extras under "classVO" and "schedule", and
 * processExtraData reads them back under the same keys, so the two must match. The schedule is
 * handed to the StudentScheduleAdapter when the adapter is built. loadData then fills that adapter
 * with the list returned by UnivApiManager.getScheduleSignDetail.
 */
package com.zaldaza.univ_tea.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zaldaza.android.base.BaseRefreshListActivity;
import com.zaldaza.android.utilcode.util.SizeUtils;
import com.zaldaza.cloudclass.HorizontalDivider;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.adapter.StudentScheduleAdapter;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.util.UnivApiManager;

public class ScheduleSignDetailActivity extends BaseRefreshListActivity {

    private UnivClassVO classVO;
    private Schedule schedule;

    public static void start(Context context, UnivClassVO classVO, Schedule schedule) {
        Intent intent = new Intent(context, ScheduleSignDetailActivity.class);
        intent.putExtra("classVO", classVO);
        intent.putExtra("schedule", schedule);
        context.startActivity(intent);
    }


    private StudentScheduleAdapter adapter;

    @Override
    protected RecyclerView.Adapter getRecyclerViewAdapter() {
        adapter = new StudentScheduleAdapter(this);
        // Uses the schedule field as it stands at this point, so it must already have been read
        // from the extras, or the adapter receives null.
        adapter.setSchedule(this.schedule);
        return adapter;
    }

    @Override
    protected void loadData() {
        // The callback writes to the adapter field, so getRecyclerViewAdapter must have run before
        // any result arrives.
        toSubscribe(UnivApiManager.getInstance().
                getScheduleSignDetail(classVO, this.schedule), list -> adapter.setNewData(list));
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar shows the schedule's play date rather than a fixed title, and getViewTitle
        // returns null.
        toolbar.setTitle(this.schedule.getPlayDate());
        refreshLayout.setBackgroundResource(R.color.aqua_squeeze);
        // The 12 dp top padding is converted to pixels for the screen density, so it keeps the
        // same physical size on every device.
        recyclerView.setPadding(0, SizeUtils.dp2px(12.0F), 0, 0);
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(this)
                .sizeResId(R.dimen.dp_1)
                .colorResId(R.color.div_white)
                .build());
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        this.classVO = bundle.getParcelable("classVO");
        this.schedule = bundle.getParcelable("schedule");
    }
}
