/*
 * Lists the sign-in sessions (schedules) of one class, fetched by
 * UnivApiManager.getClassesSignHistory for the class passed in the "classVO" extra. Tapping a row
 * opens ScheduleSignDetailActivity with the same class and the tapped Schedule. The list is styled
 * like the detail screen, with a tinted background, 12 dp top padding and 1 dp white dividers.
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
import com.zaldaza.univ_tea.adapter.ScheduleAdapter;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.util.UnivApiManager;

public class SignHistoryActivity extends BaseRefreshListActivity {

    /**
     * Set only from the extras, and read both by loadData and when a row is tapped.
     */
    private UnivClassVO classVO;

    public static void start(Context context, UnivClassVO classVO) {
        Intent intent = new Intent(context, SignHistoryActivity.class);
        intent.putExtra("classVO", classVO);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout.setBackgroundResource(R.color.aqua_squeeze);
        recyclerView.setPadding(0, SizeUtils.dp2px(12.0F), 0, 0);
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(this)
                .sizeResId(R.dimen.dp_1)
                .colorResId(R.color.div_white)
                .build());
    }

    private ScheduleAdapter adapter;

    @Override
    protected RecyclerView.Adapter getRecyclerViewAdapter() {
        adapter = new ScheduleAdapter();
        // Inside the lambda, "adapter" is its parameter, not the field.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast assumes that every item the adapter holds is a Schedule.
            ScheduleSignDetailActivity.start(mActivity, classVO, (Schedule) adapter.getItem(position));
        });
        return adapter;
    }

    @Override
    protected void loadData() {
        // Replaces the whole adapter content with the returned list, so the adapter field must
        // already have been built by getRecyclerViewAdapter.
        toSubscribe(UnivApiManager.getInstance().getClassesSignHistory(classVO), list -> adapter.setNewData(list));
    }

    @Override
    protected String getViewTitle() {
        // Fixed title: "sign-in history".
        return "签到历史";
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        this.classVO = bundle.getParcelable("classVO");
    }
}
