package com.zaldaza.cloudclass_tea.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.LiveStateAdapter;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveListContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.LiveListPresenterImpl;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的直播列表
 * <p>
 * The teacher's live rooms from getMyActivity, newest state shown on each row. Pulling down
 * reloads the list; tapping a row opens its details. Lives added, edited, deleted or started on
 * other screens reach the list through the presenter's notifications.
 */
public class LiveListActivity extends AbsMvpActivity<LiveListContract.Presenter>
        implements LiveListContract.LiveListView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LiveStateAdapter adapter;
    private List<LiveInfoVO> liveList = new ArrayList<>();

    @Override
    protected LiveListContract.Presenter createPresenter() {
        return LiveListPresenterImpl.create();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        super.processExtraData(extras);
    }

    @Override
    protected String getViewTitle() {
        return "我的直播";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(com.zaldaza.cloudclass.CommonUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getMyActivity();
            }
        });
        adapter = new LiveStateAdapter(R.layout.item_live_list, liveList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners ada, View view, int position) {
                LiveInfoVO item = adapter.getItem(position);
                if (item != null) {
                    LiveDetailsActivity.start(mContext, item);
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        presenter.getMyActivity();
    }

    @Override
    public void setLiveListData(List<LiveInfoVO> list) {
        liveList.clear();
        if (list != null) {
            liveList.addAll(list);
        }
        adapter.setNewData(liveList);
    }

    @Override
    public void startSwipeRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void stopSwipeRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * A new live goes to the top of the list.
     */
    @Override
    public void addVariedLive(Object o) {
        LiveInfoVO item = (LiveInfoVO) o;
        adapter.addData(0, item);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void updateVariedLive(Object o) {
        LiveInfoVO item = (LiveInfoVO) o;
        int pos = indexOf(item);
        if (pos == -1) {
            return;
        }
        adapter.getData().set(pos, item);
        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
    }

    @Override
    public void delVariedLive(Object o) {
        int pos = indexOf((LiveInfoVO) o);
        if (pos == -1) {
            return;
        }
        adapter.remove(pos);
    }

    @Override
    public void updateLiveStatus(Object o) {
        LiveInfoVO item = (LiveInfoVO) o;
        int pos = indexOf(item);
        if (pos == -1) {
            return;
        }
        adapter.getItem(pos).setActivityStatus(item.getActivityStatus());
        adapter.notifyItemChanged(pos + adapter.getHeaderLayoutCount());
    }

    /**
     * Rows are matched by the live id; the same object also matches when it has no id yet.
     */
    private int indexOf(LiveInfoVO item) {
        List<LiveInfoVO> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            LiveInfoVO live = data.get(i);
            if (live == item || (!TextUtils.isEmpty(item.getId()) && item.getId().equals(live.getId()))) {
                return i;
            }
        }
        return -1;
    }
}
