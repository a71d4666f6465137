/*
 * Shows a class's sign-in list for one schedule in a RecyclerView and signs a student in when that
 * row's status view is tapped. loadData fetches the list on start and on each pull-to-refresh,
 * then hands it to SignUpAdapter. changeSignUpStatus sends the sign-in and, on success, marks the
 * student locally. Unlike ClassMembersActivity, this screen has no confirmation popup and no count
 * header.
 */
package com.zaldaza.cloudclass_tea.ui.teach.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.widget.DividerItemDecoration;
import com.zaldaza.android.widget.PullRefreshLayout.PullRefreshLayout;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.SignUpAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity {
	/**
	 * Pull-to-refresh container. Each refresh calls loadData again, and both completion and error
	 * stop its spinner.
	 */
	@BindView(R.id.refreshLayout)
	PullRefreshLayout swipeRefreshLayout;
	@BindView(R.id.recyclerView)
	RecyclerView recycleView;
	private String planclassesId;
	private String scheduleId;
	private String classesId;
	private SignUpAdapter adapter;

	public static void start(Context activity, String planclassesId, String classesId, String scheduleId) {
		Intent intent = new Intent(activity, SignActivity.class);
		intent.putExtra("planclassesId", planclassesId);
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra("classesId", classesId);
		activity.startActivity(intent);
	}

	@Override
	protected void processExtraData(Bundle savedInstanceState) {
		planclassesId = savedInstanceState.getString("planclassesId");
		scheduleId = savedInstanceState.getString("scheduleId");
		classesId = savedInstanceState.getString("classesId");
	}

	private void loadData() {
		// The loading view is shown on subscribe and dismissed in onComplete and onError;
		// bindLifecycle ties the request to this activity.
		TeacherApi.getInstance().getSignUpList(planclassesId, classesId, scheduleId)
				.doOnSubscribe(disposable -> SignActivity.this.showLoadingView())
				.as(bindLifecycle())
				.subscribe(new LoadingObserver<List<StuVO>>(mContext) {
					@Override
					public void onNext(List<StuVO> list) {
						onDataLoaded(list);
					}

					@Override
					public void onComplete() {
						dismissLoadingView();
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Throwable e) {
						dismissLoadingView();
						swipeRefreshLayout.setRefreshing(false);
						SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorPink);
					}

					public void onDataLoaded(List<StuVO> resInfoVOS) {
						// setNewData replaces the adapter's rows with the list from the response.
						adapter.setNewData(resInfoVOS);
					}
				});
	}

	@Override
	protected void initView() {
		recycleView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SignUpAdapter(new ArrayList<>());
		recycleView.setAdapter(adapter);
		recycleView.addItemDecoration(new DividerItemDecoration(mContext, null));
		// Empty view built by CommonUtils for when the list has no rows.
		adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
		adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
			@Override
			public void onItemChildClick(AdapterListeners adapter, View view, int position) {
				StuVO item = (StuVO) adapter.getItem(position);
				// Only taps on the status view send a sign-in; other child clicks on the row do
				// nothing.
				if (view.getId() == R.id.tvStatus) {
					changeSignUpStatus(item);
				}
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	protected void doBusiness() {
		loadData();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_sign;
	}

	@Override
	protected String getViewTitle() {
		return "签到列表";
	}

	private void changeSignUpStatus(StuVO stu) {
		// Without a scheduleId no request is sent, and a failure message is shown instead.
		if (TextUtils.isEmpty(scheduleId)) {
			SnackbarHelper.showSnackbarWithColor(mContext, "签到失败！", SnackbarHelper.colorRedAlt);
			return;
		}
		// Sends status "1" for this student. On success only the local item changes and the list
		// redraws; the list is not fetched from the server again.
		TeacherApi.getInstance().changeSignUpStatus(planclassesId, classesId, scheduleId, stu.getStuId(), "1")
				.as(bindLifecycle())
				.subscribe(new LoadingObserver<BaseVO>(SignActivity.this.mContext) {
					@Override
					public void onNext(BaseVO baseVO) {
						onSignUpChanged(baseVO);
					}

					public void onSignUpChanged(BaseVO baseVO) {
						stu.setStatus("1");
						adapter.notifyDataSetChanged();
					}
				});
	}
}
