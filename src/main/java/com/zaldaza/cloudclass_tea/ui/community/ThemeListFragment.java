/*
 * Shows one paged, pull-to-refresh list of themes for a module, either the normal list or the hot
 * list, as chosen by the isHot argument. loadThemes() drives every fetch: page 0 replaces the list
 * and, for non-hot lists, also refreshes a horizontal header of up to three top themes, while
 * later pages append. pageIndex and moduleIndex are shared state that refresh, selectModule and
 * load-more reset or advance. NotificationCenter messages, registered in onViewReady and removed
 * in releaseResources, keep the loaded list in step with edits made elsewhere.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AudioPlayer;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass.HorizontalDivider;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.CommunityNoticeAdapter;
import com.zaldaza.cloudclass_tea.adapter.ThemeAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.lss.teacher.R;

import java.util.Collection;
import java.util.List;

public class ThemeListFragment extends BaseFragment implements IObserver {
    /**
     * Set when a module is selected while the page is hidden. onPageShown consumes it to load
     * once.
     */
    private boolean needsReload;
    private String moduleId;
    private boolean isHot;
    /**
     * -1 means no module has been chosen yet, so the first selectModule call, even for position 0,
     * loads.
     */
    private int moduleIndex = -1;
    private View topHeaderView;
    private CommunityNoticeAdapter topAdapter;
    private TextView moreTextView;
    private RecyclerView topRecyclerView;
    /**
     * The next page to request. Zero means the next response replaces the list, and each
     * successful response adds one.
     */
    private int pageIndex;
    private ThemeAdapter themeAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The argument keys here must match the ones read back in processExtraData.
     */
    public static ThemeListFragment newInstance(String moduleId, boolean hot) {
        Bundle args = new Bundle();
        args.putString("moduleId", moduleId);
        args.putBoolean("isHot", hot);
        ThemeListFragment fragment = new ThemeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        // Reads the fragment arguments set by newInstance, not the extraData parameter.
        this.moduleId = getArguments().getString("moduleId");
        this.isHot = getArguments().getBoolean("isHot");
    }

    @Override
    protected void onContextReady(Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts an 8dp gap between items, drawn in a light grey.
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(this.context)
                .size(ScreenUtils.dp2px(this.context, 8f))
                .color(Color.parseColor("#f1f1f1"))
                .build());
        themeAdapter = new ThemeAdapter(this.context);
        // Only non-hot lists get the top-theme header. In the hot list topHeaderView stays null,
        // and loadThemes calls loadTopThemes only in the non-hot case.
        if (!isHot) {
            topHeaderView = createTopHeader();
        }
        themeAdapter.setShowModuleName(false);
        themeAdapter.setEnableLoadMore(true);
        recyclerView.setAdapter(themeAdapter);
        themeAdapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadThemes();
            }
        }, recyclerView);
        swipeRefreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        // Pull-to-refresh restarts at page 0 and re-enables load-more, which an earlier short page
        // may have ended.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                themeAdapter.setEnableLoadMore(true);
                loadThemes();
            }
        });
    }

    private View createTopHeader() {
        // Inflated without a parent. It is attached to the theme adapter as a header only once top
        // themes arrive.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_top_theme_list, null);
        topRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        moreTextView = (TextView) headerView.findViewById(R.id.text_top_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(layoutManager);
        topAdapter = new CommunityNoticeAdapter();
        topRecyclerView.setAdapter(topAdapter);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopThemeActivity.start(getContext(), moduleId);
            }
        });
        topAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                ThemeVO vo = (ThemeVO) topAdapter.getItem(position);
                ThemeDetailActivity.start(context, vo.getId());
            }
        });
        return headerView;
    }

    @Override
    protected void loadData2(Context context) {
        loadThemes();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        if (needsReload) {
            needsReload = false;
            loadThemes();
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * 选择模块，以刷新数据
     */
    public void selectModule(int position) {
        // Selecting the current module again does nothing, so the list is neither wiped nor
        // refetched.
        if (moduleIndex == position) {
            return;
        }
        this.pageIndex = 0;
        this.moduleIndex = position;
        // A visible page fetches now. A hidden one clears its stale rows at once and defers the
        // fetch until onPageShown.
        if (getUserVisibleHint()) {
            loadThemes();
        } else {
            themeAdapter.getData().clear();
            themeAdapter.notifyDataSetChanged();
            needsReload = true;
        }
    }

    private void loadThemes() {
        // Top themes are fetched on every first-page load, including refreshes and module changes,
        // but never in the hot list.
        if (pageIndex == 0 && !isHot) {
            loadTopThemes();
        }
        // Requests 20 themes per page and sends moduleIndex along with moduleId.
        TeacherApi.getInstance().findThemes(pageIndex, 20, moduleId, moduleIndex, isHot)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        // The spinner shows as soon as the request is subscribed, and it is hidden
                        // in onError or onComplete.
                        showRefreshing(o);
                    }

                    public void showRefreshing(Disposable d) throws Exception {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        onThemesLoaded((List) o);
                    }

                    public void onThemesLoaded(List<ThemeVO> data) {
                        // Worked case: page 0 returns 20 items, so the list is replaced, pageIndex
                        // becomes 1 and load-more stays on. Page 1 then returns 7, which are
                        // appended; pageIndex becomes 2 and, since 7 < 20, load-more is ended.
                        if (pageIndex == 0) {
                            themeAdapter.setNewData(data);
                        } else {
                            themeAdapter.addData((Collection) data);
                        }
                        themeAdapter.loadMoreComplete();
                        pageIndex++;
                        if (data.size() < 20) {
                            themeAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SnackbarHelper.showSnackbarWithColor(ThemeListFragment.this.context, e.getMessage(), SnackbarHelper.colorPink);
                        // A failed page is not counted, so pageIndex is unchanged and the next
                        // load asks for the same page again.
                        themeAdapter.loadMoreFail();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void loadTopThemes() {
        TeacherApi.getInstance().findTopThemes(moduleId, 3, 0)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(context) {

                    @Override
                    public void onNext(Object o) {
                        onTopThemesLoaded((List) o);
                    }

                    public void onTopThemesLoaded(List<ThemeVO> data) {
                        // An empty result leaves the header as it was. getParent() stays null
                        // until the first add, which keeps the header from being added twice.
                        if (data.size() > 0) {
                            if (topHeaderView.getParent() == null) {
                                themeAdapter.addHeaderView(topHeaderView);
                            }
                            topAdapter.setNewData(data);
                        }
                    }
                });
    }

    @Override
    public void notification(String msg, Object data) {
        // Matching uses List.indexOf, so it depends on ThemeVO equality. Themes not loaded in this
        // list are ignored.
        if (msg.equals("update_theme") || msg.equals("remove_theme")) {
            ThemeVO vo = (ThemeVO) data;
            List<ThemeVO> list = this.themeAdapter.getData();
            int position = list.indexOf(vo);
            if (position != -1) {
                if (msg.equals("remove_theme")) {
                    themeAdapter.remove(position);
                } else {
                    // An update swaps the received object in at the matched position, then redraws
                    // the whole list.
                    list.set(position, vo);
                    themeAdapter.notifyDataSetChanged();
                }

            }
        } else if (msg.equals("add_theme")) {
            ThemeVO vo = (ThemeVO) data;
            // New themes go to the top of the normal list only; the hot list is left alone.
            if (!isHot)
                themeAdapter.addData(0, vo);
        } else if (msg.equals("move_theme_module")) {
            // 移到其他模块
            ThemeVO vo = (ThemeVO) data;
            // A theme moved to another module leaves this list, and nothing is inserted here in
            // its place.
            int removePosition = themeAdapter.getData().indexOf(vo);
            if (removePosition == -1) {
                return;
            }
            themeAdapter.remove(removePosition);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the shared AudioPlayer whenever the fragment stops.
        AudioPlayer.pause();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // These four message names must stay in step with the removals in releaseResources.
        NotificationCenter.getInstance().addObserver("remove_theme", this);
        NotificationCenter.getInstance().addObserver("update_theme", this);
        NotificationCenter.getInstance().addObserver("add_theme", this);
        NotificationCenter.getInstance().addObserver("move_theme_module", this);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        NotificationCenter.getInstance().removeObserver("remove_theme", this);
        NotificationCenter.getInstance().removeObserver("update_theme", this);
        NotificationCenter.getInstance().removeObserver("add_theme", this);
        NotificationCenter.getInstance().removeObserver("move_theme_module", this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_with_refresh;
    }
}
