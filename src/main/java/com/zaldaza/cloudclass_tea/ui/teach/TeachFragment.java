/*
 * Shows the teacher's class list inside a pull-to-refresh layout, and links to class details and
 * to the recent schedule. onContextReady builds the adapter and wires the list and the refresh
 * gesture. initData then runs the first loadData, and every later reload comes from a swipe.
 * loadData fetches classes through TeacherApi, turns the refresh spinner on when the subscription
 * starts and off on completion or error, and replaces the adapter contents with each result.
 */
package com.zaldaza.cloudclass_tea.ui.teach;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.ColorUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.ClassListAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.ui.teach.recent.RecentScheduleActivity;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class TeachFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.teach_class_list)
    RecyclerView teachClassList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.layout_recent_schedule)
    RelativeLayout layoutRecentSchedule;

    /**
     * Created in onContextReady; both loadData and the item click listener read it, so that setup
     * has to happen before either runs.
     */
    private ClassListAdapter adapter;

    public static TeachFragment newInstance() {
        return new TeachFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_teach;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initData(Context context) {
        // The first fetch; loadData dereferences adapter and refreshLayout, so both must already
        // be set up by onContextReady.
        loadData();
    }

    @Override
    protected void onContextReady(Context context) {
        adapter = new ClassListAdapter();
        teachClassList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling disabled, the list takes no part in nested scroll dispatch, so its
        // parent scroll container handles the gesture.
        teachClassList.setNestedScrollingEnabled(false);
        teachClassList.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners ada, View view, int position) {
                // position comes from the adapter's click callback, so getItem indexes the list
                // most recently passed to setNewData.
                ClassVO classVO = adapter.getItem(position);
                ClassDetailActivity.start(getActivity(), classVO);
            }
        });
        refreshLayout.setColorSchemeResources(ColorUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Each call subscribes afresh, so the initial load and a swipe refresh follow the same path.
     * Results replace the list rather than append to it, because setNewData receives the whole
     * list.
     */
    public void loadData() {
        TeacherApi.getInstance().getClasses().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                // The spinner is switched on when the subscription starts, so it also appears for
                // the initial load that the user did not trigger by swiping.
                refreshLayout.setRefreshing(true);
            }
        }).as(bindLifecycle()).subscribe(new LoadingObserver<List<ClassVO>>(context) {
            @Override
            public void onNext(List<ClassVO> classVOS) {
                showClasses(classVOS);
            }

            private void showClasses(List<ClassVO> classVOS) {
                adapter.setNewData(classVOS);
            }

            @Override
            public void onComplete() {
                // onComplete and onError both clear the spinner, so it stops however the request
                // ends.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                // A failure surfaces as a snackbar carrying the exception's message, and the list
                // keeps whatever data it already had.
                SnackbarHelper.showSnackbarWithColor(context, e.getMessage(), SnackbarHelper.colorGreen);
            }
        });
    }

    @Override
    protected void processExtraData(Bundle data) {

    }

    @Override
    @OnClick({R.id.layout_recent_schedule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_recent_schedule:
                RecentScheduleActivity.start(getContext());
                break;
        }
    }

    @Override
    public void notification(String tag, Object o) {

    }

    @Override
    protected void releaseResources() {

    }
}
