/*
 * Shows a class's sign-in roster for one schedule, grouped under A-Z section letters with a side
 * bar for jumping between them, and lets the teacher sign a student in. loadData fetches the
 * roster, and handleData refills the shared list. handleData also derives each student's section
 * letter from the pinyin of the name, sorts the list, rebuilds the bar letters and refreshes the
 * header counts. Tapping a row's child view opens SignPopup for confirmation. A confirmed sign-in
 * calls changeSignUpStatus, which updates the student in place instead of reloading. list and
 * SourceDateList are one object, because filledData returns its argument.
 */
package com.zaldaza.cloudclass_tea.ui.teach.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.ThemeUtils;
import com.zaldaza.cloudclass_tea.adapter.BarItemAdapter;
import com.zaldaza.cloudclass_tea.adapter.SortAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.cloudclass_tea.util.CharacterParser;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.StuComparator;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassMembersActivity extends BaseActivity implements SortAdapter.OnItemChildClickListener {
	private static final int UP_ADAPTER = 1;
	private static final int UP_IMAGE = 2;
	private SortAdapter adapter;
	private ListView right_Bar;
	/**
	 * Section letters for the side bar. barItemAdapter is built over this list object, and
	 * removeDuplicate returns the same object, so the list is changed in place rather than
	 * replaced.
	 */
	private List<String> alist = new ArrayList<>();// 右边bar里(A-Z)集合
	private List<StuVO> list = new ArrayList<>();
	/**
	 * Same object as list after filledData, which returns its argument.
	 */
	private List<StuVO> SourceDateList;
	private CharacterParser characterParser;
	private StuComparator pinyinComparator;
	private BarItemAdapter barItemAdapter;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	private String planclassesId;
	private String classesId;
	private String scheduleId;
	private String teacherType;
	private ListView sortListView;
	TextView tvMembsersCount, tvSignCount;
	private int membersCount;
	private int signCount;

	public static void start(Context context, String planclassesId, String classesId, String scheduleId, String teacherType) {
		Intent intent = new Intent(context, ClassMembersActivity.class);
		intent.putExtra("planclassesId", planclassesId);
		intent.putExtra("classesId", classesId);
		intent.putExtra("scheduleId", scheduleId);
		intent.putExtra("teacherType", teacherType);
		context.startActivity(intent);
	}

	@Override
	protected void processExtraData(Bundle savedInstanceState) {
		planclassesId = savedInstanceState.getString("planclassesId");
		classesId = savedInstanceState.getString("classesId");
		scheduleId = savedInstanceState.getString("scheduleId");
		teacherType = savedInstanceState.getString("teacherType");
	}

	private void loadData() {
		// showLoadingView runs on subscribe. onComplete and onError both dismiss it and stop the
		// pull-to-refresh spinner.
		TeacherApi.getInstance().getSignUpList(planclassesId, classesId, scheduleId)
				.doOnSubscribe(disposable -> ClassMembersActivity.this.showLoadingView())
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

					public void onDataLoaded(List<StuVO> list) {
						handleData(list);
					}
				});
	}

	/**
	 * Clearing list also clears SourceDateList, because they are one object. The steps then derive
	 * letters, sort, rebuild the bar and recount.
	 */
	public void handleData(List<StuVO> stuVOS) {
		list.clear();
		list.addAll(stuVOS);
		SourceDateList = filledData(list);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		// Letters are collected in the sorted row order, so after removeDuplicate the bar follows
		// the same order as the list sections.
		for (int i = 0; i < SourceDateList.size(); i++)
			alist.add(SourceDateList.get(i).getSortLetters());
		alist = removeDuplicate(alist);
		barItemAdapter.notifyDataSetChanged();
		adapter.setList(SourceDateList);
		adapter.notifyDataSetChanged();
		updateSignCountInfo();
	}

	/**
	 * Removes later copies of each element in place, keeping the first occurrence and the original
	 * order, and returns the same list. For [A, A, B, A] with i = 0, j walks down from the end,
	 * removing index 3 and then index 1, which leaves [A, B]. Elements must be non-null, since
	 * equals is called on them.
	 */
	public List<String> removeDuplicate(List list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.remove(j);
				}
			}
		}
		CommonUtils.logEvent("list中的元素", list.toString());
		return list;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<StuVO> filledData(List<StuVO> list) {
		// Mutates and returns the same list. Empty names are replaced before the pinyin lookup so
		// that every entry gets a sort letter.
		for (int i = 0; i < list.size(); i++) {
			StuVO vo = list.get(i);
			if (TextUtils.isEmpty(vo.getStuName())) vo.setStuName("匿名用户");
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(list.get(i).getStuName());
			// Only the first pinyin character decides the section; any first character outside A-Z
			// puts the student under '#'.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
				vo.setSortLetters(sortString.toUpperCase());
			else
				vo.setSortLetters("#");
		}
		return list;
	}

	/**
	 * 根据传入的值过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<StuVO> filterDateList = new ArrayList<>();
		// An empty filter sorts and shows SourceDateList itself. Otherwise a new list keeps the
		// students whose name contains the text or whose pinyin starts with it, compared
		// case-sensitively.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (StuVO sortModel : SourceDateList) {
				String name = sortModel.getStuName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.toPinyin(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	protected void initView() {
		// Header row showing the member and sign-in counts. Because it sits above the student
		// rows, the bar click adds getHeaderViewsCount to the position.
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_sign_info, null);
		tvMembsersCount = (TextView) headerView.findViewById(R.id.tvMembsersCount);
		tvSignCount = (TextView) headerView.findViewById(R.id.tvSignCount);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new StuComparator();
		right_Bar = (ListView) findViewById(R.id.right_Bar);
		barItemAdapter = new BarItemAdapter(this, alist);
		right_Bar.setAdapter(barItemAdapter);
		right_Bar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				//该字母首次出现的位置
				int position_c = adapter.getPositionForSection(alist.get(position)
						.charAt(0));
				// -1 means the letter has no row in the adapter, so the selection is left
				// unchanged. The list's positions count the sign-count header first.
				if (position_c != -1) {
					sortListView.setSelection(position_c + sortListView.getHeaderViewsCount());
				}

			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.addHeaderView(headerView);
		sortListView.setEmptyView(findViewById(R.id.emptyView));
		// list is still empty here, so the adapter starts with no rows until handleData fills this
		// same list.
		SourceDateList = filledData(list);
		adapter = new SortAdapter(this, SourceDateList, sortListView, this, teacherType);
		sortListView.setAdapter(adapter);
		swipeRefreshLayout.setColorSchemeColors(ThemeUtils.getSchemeColors());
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

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_class_members;
	}

	@Override
	protected String getViewTitle() {
		return "签到列表";
	}

	/**
	 * An empty scheduleId stops the request with a failure message. Otherwise status "1" is sent
	 * for this student. On success the student is marked "1" locally, the rows redraw and the
	 * header counts are recomputed, without reloading the roster.
	 */
	private void changeSignUpStatus(StuVO vo) {
		if (TextUtils.isEmpty(scheduleId)) {
			SnackbarHelper.showSnackbarWithColor(mContext, "签到失败！", SnackbarHelper.colorRed);
			return;
		}
		TeacherApi.getInstance().changeSignUpStatus(planclassesId, classesId, scheduleId, vo.getStuId(), "1")
				.as(bindLifecycle())
				.subscribe(new LoadingObserver<BaseVO>(ClassMembersActivity.this.mContext) {
					@Override
					public void onNext(BaseVO baseVO) {
						onSignUpChanged(baseVO);
					}

					public void onSignUpChanged(BaseVO baseVO) {
						SnackbarHelper.showSnackbar(mContext, "签到成功");
						vo.setStatus("1");
						adapter.notifyDataSetChanged();
						updateSignCountInfo();
					}
				});
	}

	/**
	 * Counts students whose status is exactly "1". For example, statuses "1", "0" and null give 1
	 * signed in out of 3 members.
	 */
	private void updateSignCountInfo() {
		signCount = 0;
		for (StuVO vo : SourceDateList) {
			if ("1".equals(vo.getStatus()))
				signCount++;
		}

		membersCount = SourceDateList.size();
		tvSignCount.setText("签到人数：" + signCount);
		tvMembsersCount.setText("学员数量：" + membersCount);
	}

	@Override
	public void onItemChildClick(ImageView imageView, ImageView ivarrow, StuVO stuVO) {
		// A student who is already signed in gets a message, and the row arrow is set back down
		// instead of opening a popup.
		if ("1".equals(stuVO.getStatus())) {
			SnackbarHelper.showSnackbarWithColor(mContext, "该学员已经签到", SnackbarHelper.colorRed);
			stuVO.setArrowUp(false);
			ivarrow.setImageResource(R.drawable.ic_sign_arrow_down);
			return;
		}
		SignPopup signPopup = new SignPopup(imageView, ivarrow, stuVO);
		// Anchored at the bottom of the window with a vertical offset of 10 dp.
		signPopup.showAtLocation(imageView, Gravity.BOTTOM, 0, ScreenUtils.dp2px(mContext, 10.0F));
	}

	/**
	 * Full-screen confirmation popup for signing one student in. Confirming dismisses it and calls
	 * changeSignUpStatus, while the background and the cancel area only reset the row arrow and
	 * close it.
	 */
	private class SignPopup extends PopupWindow {
		private ImageView background;

		public SignPopup(ImageView imageView, ImageView ivarrow, StuVO stuVO) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_change_sign_up_pop, null);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			this.setWidth(displayMetrics.widthPixels);
			background = (ImageView) view.findViewById(R.id.ivBackground);
			this.setHeight(displayMetrics.heightPixels);
			// 设置弹出窗体可点击
			this.setOutsideTouchable(true);
			this.setTouchable(true);
			this.setFocusable(true);
			this.setContentView(view);
			view.setFocusableInTouchMode(true);
			// PopupWindow handles outside touches and the back key through its background, so one
			// is set even though this drawable has no bitmap to draw.
			this.setBackgroundDrawable(new BitmapDrawable());
			((TextView) view.findViewById(R.id.tvTip)).setText("您将对学员" + stuVO.getStuName() + "进行签到");
			((TextView) view.findViewById(R.id.tvSignUp)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					changeSignUpStatus(stuVO);
				}
			});
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetArrow(stuVO, ivarrow);
				}
			});

			view.findViewById(R.id.layoutCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetArrow(stuVO, ivarrow);
				}
			});
		}

		/**
		 * Sets the student's arrow state and the row icon back to the down position before
		 * closing, so the model and the row stay in step.
		 */
		void resetArrow(StuVO stuVO, ImageView ivarrow) {
			stuVO.setArrowUp(false);
			ivarrow.setImageResource(R.drawable.ic_sign_arrow_down);
			dismiss();
		}
	}
}
