/*
 * Lists the teacher's recent class sessions with pull-to-refresh. Tapping a session opens
 * ScheduleInfoActivity for it. loadData is the one path to the server: it runs once from
 * doBusiness and again on every swipe. It turns the spinner on when the request is subscribed and
 * off on completion or error. On success it replaces the adapter's data and updates the header
 * with the session count. The request is bound to the activity's lifecycle via bindLifecycle.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.AdapterListeners;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.ThemeColors;
import com.zaldaza.cloudclass_tea.adapter.RecentScheduleAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class RecentScheduleActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;

    private RecentScheduleAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecentScheduleActivity.class));
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecentScheduleAdapter();
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        recyclerView.setAdapter(adapter);
        // The listener's parameter named adapter shadows the field, so the outer instance is named
        // explicitly. The item at the tapped position is passed on as a RecentSchedule.
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                ScheduleInfoActivity.start(RecentScheduleActivity.this.mContext, (RecentSchedule) RecentScheduleActivity.this.adapter.getItem(position));
            }
        });
        // The spinner colours come from the shared theme palette.
        swipeRefreshLayout.setColorSchemeResources(ThemeColors.getColorPalette());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Posting runs the first load from the view's message queue after setup. By then
        // setRefreshing(true) in doOnSubscribe acts on a laid-out refresh layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        TeacherApi.getInstance()
                .getRecentSchedules()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showRefreshing(o);
                    }

                    public void showRefreshing(Disposable disposable) throws Exception {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        showSchedules((List<RecentSchedule>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the spinner stops, and the list keeps what it showed
                        // before.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    public void showSchedules(List<RecentSchedule> schedules) {
                        // A null list leaves both the data and the header as they were.
                        if (schedules == null) {
                            return;
                        }
                        adapter.setNewData(schedules);
                        setTopTitle(schedules.size());
                    }
                });
    }

    private void setTopTitle(int size) {
        // With zero sessions the header text is left unchanged rather than reading zero. With 3
        // sessions it reads that the teacher's 3 most recent courses follow.
        if (size == 0) {
            return;
        }
        textTopTitle.setText("以下为您最近的" + size + "门课程");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the three view fields from the content view. They are null before this runs.
        ButterKnife.bind(this);
    }

    /**
     * This screen takes no extras.
     */
    @Override
    protected void processExtraData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recent_schedule;
    }

    @Override
    protected String getViewTitle() {
        return "最近课次";
    }
}
