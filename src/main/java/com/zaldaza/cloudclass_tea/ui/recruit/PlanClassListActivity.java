/*
 * Paged list of plan classes from which the user picks one to return to the caller. start opens it
 * for a result, passing the classes already selected plus a domain and org id, and
 * processExtraData reads them back. initView wires the adapter, pull-to-refresh and load-more to
 * getPlanClassData, and doBusiness loads the first page. getPlanClassData reads and resets the
 * page field, the filter fields year, type and filterClassName, and the data list. The filter
 * window also calls it after a new filter is applied.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.widget.PullRefreshLayout.PullRefreshLayout;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass_tea.adapter.PlanClassesAdapter2;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.cloudclass_tea.widget.ClassFilterWindow;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PlanClassListActivity extends BaseActivity {

    /**
     * Request code the caller matches in onActivityResult; the chosen class comes back under the
     * "planClasses" extra.
     */
    public static final int RC_PLAN_CLASS = 0x65;
    private static final int LIMIT = 20;

    public static void start(Activity context, List<PlanClasses> selectedClass) {
        // Uses the current user's domain and org id from App.
        start(context, selectedClass, App.me().getUser().getDomain(), App.me().getUser().getOrgId());
    }

    public static void start(Activity context, List<PlanClasses> selectedClass, String domain, String orgId) {
        Intent intent = new Intent(context, PlanClassListActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
        intent.putParcelableArrayListExtra("selectedClass", new ArrayList<>(selectedClass));
        intent.putExtra("domain", domain);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, RC_PLAN_CLASS);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_list;
    }

    @Override
    protected String getViewTitle() {
        return "班级列表";
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;

    private PlanClassesAdapter2 adapter;
    private List<PlanClasses> data = new ArrayList<>();
    private List<PlanClasses> selectedClass;
    /**
     * Filter values sent with every page request. year and type start as "0", and filterClassName
     * starts null.
     */
    private String year = "0", type = "0", filterClassName;
    private ClassFilterWindow filterMenu;
    private String domain;
    private String orgId;
    /**
     * Last page requested. Load-more raises it before the call, and a failed request lowers it
     * again.
     */
    private int page = 1;

    @Override
    protected void processExtraData(Bundle extras) {
        selectedClass = extras.getParcelableArrayList("selectedClass");
        domain = extras.getString("domain");
        orgId = extras.getString("orgId");
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlanClassesAdapter2(data, selectedClass);
        adapter.openLoadAnimation();
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> getPlanClassData(1));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            PlanClasses planClasses = (PlanClasses) this.adapter.getItem(position);
            // Only a class not already in selectedClass is returned, so tapping a selected one
            // does nothing. The match depends on the equals method of PlanClasses.
            if (!selectedClass.contains(planClasses)) {
                Intent intent = new Intent();
                intent.putExtra("planClasses", planClasses);
                mActivity.setResult(RESULT_OK, intent);
                mActivity.finish();
            }
        });

        // Pre-increment: after page 1, the first load-more asks for page 2 and leaves the field at
        // 2.
        adapter.setOnLoadMoreListener(() -> getPlanClassData(++page), recyclerView);
    }

    @Override
    protected void doBusiness() {
        // Starts fetching the two dictionaries the filter window needs, so they may already be
        // cached when the filter menu is opened.
        checkDictionary();
        getPlanClassData(page);
    }

    private void checkDictionary() {
        TypeCache.fetchTypes("classesType");
        TypeCache.fetchTypes("year");
    }

    private void getPlanClassData(int page) {
        // Page 1 means a fresh load. The counter resets and the list empties before the request,
        // so refreshes and new filters never mix with old rows.
        if (page == 1) {
            this.page = page;
            data.clear();
            adapter.notifyDataSetChanged();
        }
        TeacherApi.getInstance().getPlanClassesList(LIMIT, page, domain, orgId, year, type, filterClassName)
                .doOnSubscribe(disposable -> {
                    // The refresh spinner shows only for first-page loads, not for load-more.
                    if (page == 1) {
                        refreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<PlanClasses>>(mContext) {

                    @Override
                    public void onNext(List<PlanClasses> planClasses) {
                        handleClasses(planClasses);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load-more page is undone. For example, a failed page 3 sets the
                        // counter back to 2, so the next load-more asks for page 3 again.
                        PlanClassListActivity.this.adapter.loadMoreFail();
                        if (page > 1) {
                            PlanClassListActivity.this.page = page - 1;
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    void handleClasses(List<PlanClasses> data) {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                        // A short page ends paging. With LIMIT 20, a page of 12 rows marks
                        // load-more as finished, while exactly 20 rows leaves it open for another
                        // request.
                        if (data.size() < LIMIT) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plan_class, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterMenu() {
        // If either dictionary is not cached, the menu is not shown. This tap only starts the
        // fetch, and a later tap can open the menu.
        if (TypeCache.getTypes("year") == null || TypeCache.getTypes("classesType") == null) {
            checkDictionary();
            return;
        }
        if (filterMenu == null) {
            // Built once and reused. Applying a filter stores the three values and reloads from
            // page 1.
            filterMenu = new ClassFilterWindow(mContext).setOnFilterListener((year, type, className) -> {
                KeyboardUtils.hideKeyboard(mActivity);
                PlanClassListActivity.this.filterClassName = className;
                PlanClassListActivity.this.year = year;
                PlanClassListActivity.this.type = type;
                getPlanClassData(1);
            });
        }
        // The menu item toggles the window, filling it with the current filters before each show.
        if (filterMenu.isShowing()) {
            filterMenu.dismiss();
        } else {
            filterMenu.setFilter(year, type, filterClassName).showAsDropDown(toolbar);
        }
    }

}
