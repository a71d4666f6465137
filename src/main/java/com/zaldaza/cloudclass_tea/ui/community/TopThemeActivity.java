/*
 * Lists a module's top themes in pages of LIMIT, with pull-to-refresh and load-more, and opens a
 * theme's detail screen on tap. initView wires the views and doBusiness starts the first load.
 * loadData replaces the list on page 0 and appends on later pages, using pageIndex as shared
 * paging state.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass.HorizontalDivider;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.adapter.TopThemeAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.lss.teacher.R;

import java.util.Collection;
import java.util.List;

public class TopThemeActivity extends BaseActivity {
    /**
     * The page size, which is also the threshold below which a page is treated as the last.
     */
    private static final int LIMIT = 20;
    private String moduleId;
    private int pageIndex = 0;
    private TopThemeAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    public static void start(Context context) {
        // Starts the activity with a null moduleId extra.
        start(context, null);
    }

    public static void start(Context context, String moduleId) {
        Intent intent = new Intent(context, TopThemeActivity.class);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        // Reads the extra that start() stores under the same key. It is null when the activity is
        // opened through start(Context).
        moduleId = extraData.getString("moduleId");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_top_theme;
    }

    @Override
    protected String getViewTitle() {
        return "置顶帖子";
    }

    private void loadData() {
        // pageIndex is the page number sent. It resets to 0 on refresh and rises by one after each
        // successful page.
        TeacherApi.getInstance().findTopThemes(moduleId,LIMIT,pageIndex)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showRefreshing(o);
                    }

                    public void showRefreshing(Disposable d) throws Exception {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onThemesLoaded((List) o);
                    }

                    public void onThemesLoaded(List<ThemeVO> data) {
                        // For example, page 0 with 20 items replaces the list and sets pageIndex
                        // to 1. A following page of 5 is appended, pageIndex becomes 2 and
                        // load-more ends.
                        if (pageIndex == 0) {
                            adapter.setNewData(data);
                        } else {
                            adapter.addData((Collection) data);
                        }
                        adapter.loadMoreComplete();
                        pageIndex++;
                        if (data.size() < LIMIT) {
                            adapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a successful page, an error leaves pageIndex as it was, so the
                        // same page is requested next time.
                        adapter.loadMoreFail();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only resets the page number; the page-0 response then replaces the list.
                pageIndex = 0;
                loadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TopThemeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(mContext)
                .color(0)
                .build());
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                // The outer adapter field is named explicitly because the callback parameter also
                // has the name adapter.
                ThemeVO theme = (ThemeVO) TopThemeActivity.this.adapter.getItem(position);
                ThemeDetailActivity.start(mContext,theme.getId());
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Posting runs the first load on a later main-thread pass, after the refresh layout is
        // attached, so setRefreshing(true) in loadData shows the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }
}
