/*
 * Shows a paged, filterable list of student summaries for one list type passed in the start
 * intent. Startup loads two dictionaries, purpose and info source, into lists shared with a filter
 * drop-down that is built on first use, then requests page 1. Choosing a filter, returning a term
 * from SearchActivity, the cancel menu item and pull-to-refresh all lead to getDataWithFilter(1),
 * which clears the list and restarts paging. Scrolling to the end requests the next page. Each
 * request reads the filter codes from the filter window and the search term from vagueString.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass_tea.adapter.StuSummaryAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.cloudclass_tea.ui.search.SearchActivity;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.cloudclass_tea.widget.StudentFilterWindow;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class StudentListActivity extends BaseActivity {

    private StuSummaryAdapter stuAdapter;
    /**
     * Backing list handed to the adapter. A page-1 reload clears it in place, so the adapter keeps
     * the same instance.
     */
    private List<StuSummary> stuList = new ArrayList<>();

    private String type;
    /**
     * One-based number of the last page requested.
     */
    private int pageIndex = 1;
    /**
     * Page size. A reply shorter than this ends paging.
     */
    private static final int LIMIT = 20;

    /**
     * Filled by checkDictionary with a "全部" entry at index 0. The filter window receives these
     * same list objects when it is first built.
     */
    private List<BasTypeVO> sourceList = new ArrayList<>();
    private List<BasTypeVO> purposeList = new ArrayList<>();
    private StudentFilterWindow filterMenu;

    /**
     * Assigned in onCreateOptionsMenu. setVagueString shows it only while a search term is set.
     */
    private MenuItem menuCancel;

    @BindView(R.id.text_filter_purpose)
    TextView textFilterPurpose;
    @BindView(R.id.text_filter_source)
    TextView textFilterSource;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_filter)
    LinearLayout layoutFilter;
    @BindView(R.id.text_search)
    TextView textSearch;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_filter_source)
    FrameLayout layoutFilterSource;
    @BindView(R.id.layout_filter_purpose)
    FrameLayout layoutFilterPurpose;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_student_list;
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    /**
     * Passes the list type under the "type" key, which processExtraData reads back. The type is
     * sent with every list request.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, StudentListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        this.type = extraData.getString("type");
    }

    /**
     * Current search term, sent with every list request. Empty means no search.
     */
    private String vagueString = "";

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does more than reload: setVagueString clears the search term and
                // resets both filters before fetching page 1.
                setVagueString("");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        stuAdapter = new StuSummaryAdapter(stuList);
        stuAdapter.openLoadAnimation();
        stuAdapter.setEnableLoadMore(true);
        stuAdapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments before the request, so pageIndex holds the last page requested. A
                // failed page steps it back, so a retry asks for that page again.
                getDataWithFilter(++pageIndex);
            }
        }, recyclerView);
        recyclerView.setAdapter(stuAdapter);
        stuAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                // Opens the detail screen for the tapped summary, with null as the third argument.
                StudentDetailActivity.start(mContext, stuAdapter.getItem(position), null);
            }
        });
    }

    @Override
    protected void doBusiness() {
        //获取字典
        checkDictionary("purposeType");
        checkDictionary("infoResource");

        // Posting to refreshLayout's queue defers the first page-1 request until the current
        // lifecycle call has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getDataWithFilter(1);
            }
        });
    }

    @OnClick({R.id.layout_filter_source, R.id.layout_filter_purpose, R.id.text_search})
    public void onClick(View view) {
        // Each filter tab first closes any open menu and deselects both labels, then toggles its
        // own label, so the tapped label always ends selected. Tapping the same tab again reopens
        // its menu instead of closing it.
        switch (view.getId()) {
            case R.id.layout_filter_source:
                closeFilterMenu();
                switchFilterText(textFilterSource);
                switchFilterMenu("infoResource");
                break;
            case R.id.layout_filter_purpose:
                closeFilterMenu();
                switchFilterText(textFilterPurpose);
                switchFilterMenu("purposeType");
                break;
            case R.id.text_search:
                // The current term is passed so the search screen can start from it. A result
                // comes back through onActivityResult.
                SearchActivity.start(mActivity, vagueString);
                break;
        }
    }

    //切换筛选菜单
    private void switchFilterMenu(String type) {
        // Built once and reused. It holds references to sourceList and purposeList, so it sees
        // whatever checkDictionary has added to them.
        if (filterMenu == null) {
            filterMenu = new StudentFilterWindow(mContext, sourceList, purposeList)
                    .setOnFilterListener(new StudentFilterWindow.OnFilterListener() {
                        @Override
                        public void onCancel() {
                            closeFilterMenu();
                        }

                        @Override
                        public void onSelect(BasTypeVO vo) {
                            doFilter(vo);

                        }
                    });
        }
        // One window serves both tabs. setType picks the group passed in, and the window drops
        // below the filter bar.
        filterMenu.setType(type).showAsDropDown(layoutFilter);
    }

    //执行筛选
    private void doFilter(BasTypeVO vo) {
        closeFilterMenu();
        String text = vo.getTypeName();
        // The group code decides which tab label changes. Picking the "全部" entry restores that
        // tab's placeholder title instead of showing the entry's name.
        if (vo.getGroupCode().equals("infoResource")) {
            String str = text.equals("全部") ? "信息来源" : text;
            textFilterSource.setText(str);
        } else {
            String str = text.equals("全部") ? "意向情况" : text;
            textFilterPurpose.setText(str);
        }

        // Only the label is updated here. getDataWithFilter reads the selected codes back from
        // filterMenu.
        getDataWithFilter(1);

    }

    //关闭筛选菜单
    private void closeFilterMenu() {
        // Any selected tab label is toggled back, because switchFilterText only flips the current
        // state.
        if (filterMenu != null && filterMenu.isShowing()) {
            filterMenu.dismiss();
        }
        if (textFilterSource.isSelected()) {
            switchFilterText(textFilterSource);
        }
        if (textFilterPurpose.isSelected()) {
            switchFilterText(textFilterPurpose);
        }
    }

    //切换筛选文字状态
    private void switchFilterText(TextView textView) {
        // The selected state records which tab is open, and the text colour and arrow icon follow
        // it.
        if (textView.isSelected()) {
            textView.setSelected(false);
            textView.setTextColor(Color.parseColor("#575757"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_default, 0);
        } else {
            textView.setSelected(true);
            textView.setTextColor(Color.parseColor("#05BFA7"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_checked, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result from SearchActivity changes the term. A cancelled search leaves
        // the list and filters as they are.
        if (requestCode == SearchActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            String vagueString = data.getStringExtra("searchValue");
            setVagueString(vagueString);
        }
    }

    private void setVagueString(String vagueString) {
        // A null term is treated as empty, so a result without "searchValue" clears the search.
        vagueString = vagueString == null ? "" : vagueString;
        if (TextUtils.isEmpty(vagueString)) {
            menuCancel.setVisible(false);
        } else {
            menuCancel.setVisible(true);
        }
        // A new or cleared term resets both filters and the tab titles, so each search starts
        // unfiltered.
        if (filterMenu != null) {
            filterMenu.resetFilter();
        }
        textFilterSource.setText("信息来源");
        textFilterPurpose.setText("意向情况");

        this.vagueString = vagueString;
        textSearch.setText(this.vagueString);
        getDataWithFilter(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stu_list, menu);
        // Kept so setVagueString can show or hide it. It exists only after the menu has been
        // inflated.
        menuCancel = menu.findItem(R.id.action_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cancel:
                // Clearing the search goes through setVagueString, so the filters are reset as
                // well.
                setVagueString("");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //调用字典接口
    private void checkDictionary(final String type) {
        // On a cache hit, the types are copied in with a "全部" entry inserted at index 0. For
        // example, three cached source types give a four-item sourceList.
        if (TypeCache.getTypes(type) != null) {
            if (type.equals("purposeType")) {
                purposeList.addAll(TypeCache.getTypes(type));
                purposeList.add(0, new BasTypeVO(type, "全部"));
            } else {
                sourceList.addAll(TypeCache.getTypes(type));
                sourceList.add(0, new BasTypeVO(type, "全部"));
            }
            return;
        }
        // On a cache miss the types are requested. onNext hands the reply to handleTypes, which
        // leaves the lists untouched, and onComplete calls checkDictionary again for the same
        // type, so the lists are filled only through the cached branch.
        TeacherApi.getInstance().getBasTypes(type, null)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    public void handleTypes(List<BasTypeVO> vos) {
                    }

                    @Override
                    public void onNext(Object o) {
                        List<BasTypeVO> vos = (List<BasTypeVO>) o;
                        handleTypes(vos);
                    }

                    @Override
                    public void onComplete() {
                        checkDictionary(type);
                    }
                });
    }

    //获取意向学生列表
    private void getDataWithFilter(final int page) {
        // Until the filter window has been opened once there are no selected codes, so both
        // filters are sent as "0".
        String infoResource = "0", useStatus = "0";
        if (filterMenu != null) {
            infoResource = filterMenu.getSourceFilterCode();
            useStatus = filterMenu.getPurposeFilterCode();
        }

        // Page 1 starts a fresh list: load-more is re-enabled after any earlier end, pageIndex is
        // reset and the old rows are cleared before the request goes out.
        if (page == 1) {
            stuAdapter.setEnableLoadMore(true);
            pageIndex = 1;
            stuList.clear();
            stuAdapter.notifyDataSetChanged();
        }

        TeacherApi.getInstance().getStudentList(type, page, LIMIT, useStatus, infoResource, vagueString)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showRefresh(o);
                    }

                    public void showRefresh(Disposable d) throws Exception {
                        // Only the first page shows the swipe spinner. Later pages go through the
                        // adapter's load-more calls instead.
                        if (page == 1) {
                            refreshLayout.setRefreshing(true);
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        List<StuSummary> stuVOList = (List<StuSummary>) o;
                        addItems(stuVOList);

                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The page == pageIndex check stops an old failure from rolling back a
                        // newer request. If page 2 fails after pageIndex has reached 3, pageIndex
                        // stays at 3.
                        if (page > 1 && page == pageIndex) {
                            pageIndex--;
                        }
                        // A failed page 1 also reaches this call, and the spinner is stopped in
                        // every case.
                        stuAdapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                    }

                    public void addItems(List<StuSummary> stuSummaryList) {
                        stuAdapter.addData(stuSummaryList);
                        stuAdapter.loadMoreComplete();
                        // With LIMIT 20, a reply of 7 rows is the last page and ends loading.
                        // Exactly 20 rows leaves loading open, so one more request may come back
                        // empty.
                        if (stuSummaryList.size() < LIMIT) {
                            stuAdapter.loadMoreEnd();
                        }
                    }
                });
    }
}
