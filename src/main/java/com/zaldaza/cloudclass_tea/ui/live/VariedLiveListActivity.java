/*
 * Shows a paged list of live sessions for one class; the class and a live-type string arrive as
 * intent extras through start. The presenter loads pages through getLiveList and reports back via
 * setLiveListData, setHasMore, setRefreshing and setPullLoadMoreCompleted. Pull-to-refresh
 * restarts at page 1, load-more asks for page + 1, and page only advances when a non-clearing
 * result arrives. The add, update, delete and status callbacks patch the adapter in place, finding
 * the matching row with indexOf, so they depend on LiveInfoVO.equals. The add menu and the row
 * edit icon both open AddEditLiveActivity with the same live type.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.LiveInfoAdapter;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.VariedLiveListContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.VariedLiveListPresenterImpl;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：乐直播/系列课直播列表页面
 */
public class VariedLiveListActivity extends AbsMvpActivity<VariedLiveListContract.Presenter>
		implements VariedLiveListContract.VariedLiveListView {

	/**
	 * The extra keys "classVO" and "liveType" must match the ones read back in processExtraData.
	 */
	public static void start (final Context context, final ClassVO classVO, final String liveType) {
		Intent intent = new Intent(context, VariedLiveListActivity.class);
		intent.putExtra("classVO", classVO);
		intent.putExtra("liveType", liveType);
		context.startActivity(intent);
	}

	@BindView(R.id.pull_load_recycler_view)
	PullLoadMoreRecyclerView recyclerView;
	@BindView(R.id.layout_head)
	LinearLayout layoutHead;
	private LiveInfoAdapter adapter;

	private ClassVO classVO;
	private String liveType;
	/**
	 * Page size sent with every list request.
	 */
	private final int limit = 20;
	/**
	 * Highest page whose data has arrived, starting at 1. Only setLiveListData with clear false
	 * increments it, so a load-more that never returns data leaves it unchanged and the next
	 * attempt asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Owned list that the adapter is given; it is cleared or appended to rather than replaced.
	 */
	private List<LiveInfoVO> liveInfoVOList = new ArrayList<>();

	@Override
	protected void processExtraData (final Bundle extras) {
		classVO = extras.getParcelable("classVO");
		liveType = extras.getString("liveType");
	}

	/**
	 * clear true replaces the contents (first load or refresh); clear false appends a page and
	 * advances page. Example: after page 1, load-more requests page 2, and when its items arrive
	 * page becomes 2, so the next load-more requests 3.
	 */
	@Override
	public void setLiveListData (final List<LiveInfoVO> liveInfoVOList, final boolean clear) {
		if (clear) {
			this.liveInfoVOList.clear();
		} else {
			page++;
		}
		this.liveInfoVOList.addAll(liveInfoVOList);
		adapter.setNewData(this.liveInfoVOList);
	}

	@Override
	public void deleteVariedLive (final Object o) {
		LiveInfoVO item = (LiveInfoVO) o;
		// indexOf compares with LiveInfoVO.equals; -1 means the item isn't shown, so the event is
		// ignored.
		int pos = adapter.getData().indexOf(item);
		if (pos == -1) {
			return;
		}
		adapter.remove(pos);
	}

	@Override
	public void updateLiveStatus (final Object o) {
		LiveInfoVO item = (LiveInfoVO) o;
		int pos = adapter.getData().indexOf(item);
		if (pos == -1) {
			return;
		}
		// Only the status is copied onto the row's existing object rather than replacing it, then
		// that single row is redrawn.
		LiveInfoVO liveInfoVO = adapter.getItem(pos);
		liveInfoVO.setActivityStatus(item.getActivityStatus());
		adapter.notifyItemChanged(pos);
	}

	@Override
	public void addVariedLive (final Object o) {
		LiveInfoVO item = (LiveInfoVO) o;
		// New items go to the top, and the list scrolls up so the addition is visible.
		adapter.addData(0, item);
		recyclerView.smoothScrollToTop();
	}

	@Override
	public void updateVariedLive (final Object o) {
		LiveInfoVO item = (LiveInfoVO) o;
		int pos = adapter.getData().indexOf(item);
		if (pos == -1) {
			return;
		}
		// Unlike updateLiveStatus, this swaps in the whole received object at the matched
		// position.
		adapter.setData(pos, item);
	}

	public void notifyDataSetChanged () {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setHasMore (final boolean more) {
		recyclerView.setHasMore(more);
	}

	@Override
	public void setRefreshing (final boolean refresh) {
		recyclerView.setRefreshing(refresh);
	}

	@Override
	public void setPullLoadMoreCompleted () {
		recyclerView.setPullLoadMoreCompleted();
	}

	@Override
	protected VariedLiveListContract.Presenter createPresenter () {
		return VariedLiveListPresenterImpl.create();
	}

	@Override
	protected String getViewTitle () {
		// "1" picks the first title; any other value, including null, gives the series-course
		// title.
		if ("1".equals(liveType)) {
			return "乐直播";
		}
		return "系列课直播";
	}

	@Override
	protected void initView () {
		// Fallback so the classVO.getClassesId calls below don't hit a null reference when no
		// class extra was passed.
		if (classVO == null) {
			classVO = new ClassVO();
		}
		layoutHead.setVisibility(View.VISIBLE);
		adapter = new LiveInfoAdapter();
		recyclerView.setLinearLayout();
		recyclerView.setAdapter(adapter);
		adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			// 下拉刷新：从第一页重新加载
			@Override
			public void onRefresh () {
				// Reset before the request so the refresh fetches page 1 and a later load-more
				// continues from page 2.
				page = 1;
				presenter.getLiveList(classVO.getClassesId(), limit, page, true);
			}

			// 上拉加载下一页
			@Override
			public void onLoadMore () {
				// The request runs 300 ms later and asks for page + 1 without changing page; the
				// increment happens in setLiveListData.
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run () {
						presenter.getLiveList(classVO.getClassesId(), limit, page + 1, false);
					}
				}, 300L);
			}
		});
		adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
			@Override
			public void onItemClick (final AdapterListeners adapter, final View view, final int position) {
				LiveInfoVO item = (LiveInfoVO) adapter.getItem(position);
				LiveDetailsActivity.start(mContext, item);
			}
		});
		adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
			@Override
			public void onItemChildClick (final AdapterListeners adapter, final View view, final int position) {
				LiveInfoVO item = (LiveInfoVO) adapter.getItem(position);
				switch (view.getId()) {
					case R.id.image_live_edit:
						// true opens the editor for this existing item; the add menu passes false
						// with a new prefilled item.
						AddEditLiveActivity.start(mContext, item, liveType, true);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void doBusiness () {
		super.doBusiness();
		// First load uses page, which is 1 on entry, with clear true so the list starts fresh.
		presenter.getLiveList(classVO.getClassesId(), limit, page, true);
	}

	@Override
	public boolean onCreateOptionsMenu (final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_live_add, menu);
		menu.findItem(R.id.action_live_add).setTitle("新增");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {
		int i = item.getItemId();
		if (i == R.id.action_live_add) {
			// The new item is prefilled with the class id and lecturer fields taken from classVO.
			LiveInfoVO liveInfoVO = new LiveInfoVO();
			liveInfoVO.setClassesId(classVO.getClassesId());
			liveInfoVO.setLecturerId(classVO.getLecturerId());
			liveInfoVO.setLecturerName(classVO.getLecturerName());
			AddEditLiveActivity.start(mContext, liveInfoVO, liveType, false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutResID () {
		return R.layout.activity_live_common;
	}
}
