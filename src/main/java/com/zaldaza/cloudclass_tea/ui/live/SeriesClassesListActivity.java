package com.zaldaza.cloudclass_tea.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.ClassCardAdapter;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.mvp.contract.SeriesClassesListContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.SeriesClassesListPresenterImpl;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：系列课列表
 * <p>
 * The teacher's series (live) classes from getLiveClassesList as cards, ten a page. Tapping a card
 * opens the lives of the class (系列课直播); its edit icon edits the class and the menu adds one.
 * Classes added, edited or deleted on the edit screen reach the list through the presenter's
 * notifications.
 */
public class SeriesClassesListActivity extends AbsMvpActivity<SeriesClassesListContract.Presenter>
        implements SeriesClassesListContract.SeriesClassesListView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SeriesClassesListActivity.class));
    }

    private PullLoadMoreRecyclerView recyclerView;
    private ClassCardAdapter adapter;
    private final int limit = 10;
    private int page = 1;

    @Override
    protected SeriesClassesListContract.Presenter createPresenter() {
        return SeriesClassesListPresenterImpl.create();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        super.processExtraData(extras);
    }

    @Override
    protected String getViewTitle() {
        return "系列课";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_live_common;
    }

    @Override
    protected void initView() {
        findViewById(R.id.layout_head).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.pull_load_recycler_view);
        adapter = new ClassCardAdapter();
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.getLiveClassesList(limit, page, true);
            }

            @Override
            public void onLoadMore() {
                presenter.getLiveClassesList(limit, page + 1, false);
            }
        });
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners ada, View view, int position) {
                VariedLiveListActivity.start(mContext, adapter.getItem(position), "2");
            }
        });
        adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
            @Override
            public void onItemChildClick(AdapterListeners ada, View view, int position) {
                if (view.getId() == R.id.image_class_edit) {
                    AddEditSeriesClassActivity.start(mContext, adapter.getItem(position), true);
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        presenter.getLiveClassesList(limit, page, true);
    }

    @Override
    public void setSeriesClassesListData(List<ClassVO> list, boolean isRefresh) {
        if (isRefresh) {
            adapter.setNewData(new ArrayList<>(list));
        } else {
            page++;
            adapter.addData(list);
        }
    }

    @Override
    public void setPullLoadMoreCompleted() {
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        recyclerView.setHasMore(hasMore);
    }

    /**
     * A new class goes to the top of the list.
     */
    @Override
    public void addSeriesClass(Object o) {
        adapter.addData(0, (ClassVO) o);
        recyclerView.smoothScrollToTop();
    }

    @Override
    public void updateSeriesClass(Object o) {
        int pos = indexOf((ClassVO) o);
        if (pos != -1) {
            adapter.setData(pos, (ClassVO) o);
        }
    }

    @Override
    public void deleteSeriesClass(Object o) {
        int pos = indexOf((ClassVO) o);
        if (pos != -1) {
            adapter.remove(pos);
        }
    }

    /**
     * The edit screen sends a parcelled copy, so rows are matched by the class id.
     */
    private int indexOf(ClassVO item) {
        List<ClassVO> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(item.getClassesId()) && item.getClassesId().equals(data.get(i).getClassesId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_live_add) {
            AddEditSeriesClassActivity.start(mContext, new ClassVO(), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
