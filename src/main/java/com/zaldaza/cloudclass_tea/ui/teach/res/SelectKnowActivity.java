/*
 * Lists the chapter tree of one class plan so the teacher can pick a chapter. The four ids passed
 * to start are read back in processExtraData and handed to the adapter; the chapter request itself
 * uses only the plan and class ids. The list loads once in doBusiness and again on each
 * pull-to-refresh, with the refresh spinner shown while a request runs.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.adapter.ChapterKnowAdapter2;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class SelectKnowActivity extends BaseActivity {

	private ChapterKnowAdapter2 adapter;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	private String planclassesId;     //计划id
	private String classesId;         //班级id
	private String publishType;       //发布类型
	private String teacherType;       //老师类型

	public static void start(Context context, String planclassesId, String classesId, String publishType, String teacherType) {
		Intent intent = new Intent(context, SelectKnowActivity.class);
		intent.putExtra("planclassesId", planclassesId);
		intent.putExtra("classesId", classesId);
		intent.putExtra("publishType", publishType);
		intent.putExtra("teacherType", teacherType);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_select_know;
	}

	@Override
	protected String getViewTitle() {
		return "选择章节";
	}

	@Override
	protected void processExtraData(Bundle bundle) {
		planclassesId=bundle.getString("planclassesId");
		classesId=bundle.getString("classesId");
		publishType=bundle.getString("publishType");
		teacherType=bundle.getString("teacherType");
	}

	/**
	 * The adapter receives all four ids at construction, so processExtraData must have filled them
	 * before initView runs.
	 */
	@Override
	protected void initView() {
		adapter = new ChapterKnowAdapter2(this,planclassesId,classesId,publishType,teacherType);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		swipeRefreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

	/**
	 * The spinner is switched on when the request is subscribed and off on completion or error, so
	 * it also shows on the first load, not only after a pull. The emitted object is cast to a list
	 * of ChapterVo and passed to adapter.setChapters.
	 */
	private void loadData() {
		TeacherApi.getInstance().getChapterTree(planclassesId,classesId)
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						showRefreshing(disposable);
					}

					public void showRefreshing(Disposable disposable) throws Exception {
						swipeRefreshLayout.setRefreshing(true);
					}
				})
				.as(bindLifecycle())
				.subscribe(new LoadingObserver(mContext) {
					@Override
					public void onComplete() {
						swipeRefreshLayout.setRefreshing(false);
					}
					@Override
					public void onError(Throwable throwable) {
						// The base observer's error handling runs first, then the spinner is
						// hidden so it does not keep spinning after a failed load.
						super.onError(throwable);
						swipeRefreshLayout.setRefreshing(false);
					}
					@Override
					public void onNext(Object chapterVos) {
						showChapters((List<ChapterVo>) chapterVos);
					}

					public void showChapters(List<ChapterVo> chapterVos) {
						adapter.setChapters(chapterVos);
					}
				});
	}
}
