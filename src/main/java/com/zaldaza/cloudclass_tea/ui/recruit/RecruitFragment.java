package com.zaldaza.cloudclass_tea.ui.recruit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass_tea.adapter.StuVisitAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.cloudclass_tea.ui.report.ReportListActivity;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Workspace of the recruit role (003): entries for adding a student, adding a return visit,
 * re-enrolling, the two student lists and the reports, above the students whose return visit is
 * due next (getRecent). Tapping one of them opens the student's details; pulling down, or coming
 * back to the screen, reloads them.
 */
public class RecruitFragment extends BaseFragment {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_recent_empty)
    TextView textRecentEmpty;

    private StuVisitAdapter adapter;
    private List<StuSummary> recentList = new ArrayList<>();
    /**
     * Set after the first load, so that coming back to the screen reloads the list.
     */
    private boolean loaded;

    public static RecruitFragment newInstance() {
        return new RecruitFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recruit;
    }

    @Override
    protected void processExtraData(Bundle extras) {

    }

    @Override
    protected void onContextReady(Context context) {
        refreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentStudents();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list scrolls as part of the outer scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new StuVisitAdapter(recentList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners ada, View view, int position) {
                StuSummary summary = adapter.getItem(position);
                if (summary != null) {
                    StudentDetailActivity.start(getActivity(), summary, null);
                }
            }
        });
    }

    @Override
    protected void loadData2(Context context) {
        loadRecentStudents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visit added or a student saved elsewhere changes who is due next.
        if (loaded && !isHidden()) {
            loadRecentStudents();
        }
    }

    private void loadRecentStudents() {
        TeacherApi.getInstance().getRecentStudents()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        refreshLayout.setRefreshing(true);
                    }
                })
                .as(this.<List<StuSummary>>bindLifecycle())
                .subscribe(new LoadingObserver<List<StuSummary>>(context) {
                    @Override
                    public void onNext(List<StuSummary> stuSummaries) {
                        loaded = true;
                        recentList.clear();
                        recentList.addAll(stuSummaries);
                        adapter.setNewData(recentList);
                        textRecentEmpty.setVisibility(recentList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loaded = true;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @OnClick({R.id.layout_add_student, R.id.layout_add_visit, R.id.layout_add_class,
            R.id.layout_pre_students, R.id.layout_off_students, R.id.layout_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add_student:
                CheckPhoneActivity.start(context, CheckPhoneActivity.TYPE_ADD_STU);
                break;
            case R.id.layout_add_visit:
                CheckPhoneActivity.start(context, CheckPhoneActivity.TYPE_ADD_RETURN);
                break;
            case R.id.layout_add_class:
                CheckPhoneActivity.start(context, CheckPhoneActivity.TYPE_ADD_OLD);
                break;
            case R.id.layout_pre_students:
                // "1" lists the prospects (audition list), "2" the enrolled students.
                StudentListActivity.start(context, "1");
                break;
            case R.id.layout_off_students:
                StudentListActivity.start(context, "2");
                break;
            case R.id.layout_report:
                ReportListActivity.start(context);
                break;
            default:
                break;
        }
    }
}
