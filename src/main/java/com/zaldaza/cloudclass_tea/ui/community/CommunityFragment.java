/*
 * Shows one scrolling list of header items followed by paged theme posts, all held in a single
 * Items list that feeds a MultiTypeAdapter, which picks a view provider by item class. resetItems
 * rebuilds the headers: the banner only while hasBanner is true, then modules, top themes and the
 * hot category. loadAll fetches favorite modules, the top themes and the first page of themes, and
 * each loader fills its header object in place or removes it when empty. Pull-to-refresh repeats
 * resetItems plus loadAll, while load-more appends the next page using pageIndex.
 * NotificationCenter events keep the list in step with themes removed, updated or added elsewhere.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.cloudclass.AudioPlayer;
import com.zaldaza.cloudclass.HorizontalDivider;
import me.drakeet.multitype.Items;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import me.drakeet.multitype.MultiTypeAdapter;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass_tea.adapter.BannerAdapter;
import com.zaldaza.cloudclass_tea.adapter.CommunityCategoryViewProvider;
import com.zaldaza.cloudclass_tea.adapter.HorizontalModuleViewProvider;
import com.zaldaza.cloudclass_tea.adapter.ThemeViewProvider;
import com.zaldaza.cloudclass_tea.adapter.TopThemeViewProvider;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.Banner;
import com.zaldaza.cloudclass_tea.model.BannerList;
import com.zaldaza.cloudclass_tea.model.CommunityCategory;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.ModuleList;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.model.TopTheme;
import com.zaldaza.lss.teacher.R;

import java.util.List;

/**
 * 说说Fragment
 */

public class CommunityFragment extends BaseFragment {

    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. Header objects go in by reference, so loaders can
     * change their contents and isHeaderItem can find them by equality.
     */
    private Items items = new Items();
    @BindView(R.id.pull_load_recycler_view)
    PullLoadMoreRecyclerView recyclerView;
    /**
     * These header objects keep their identity across refreshes; loaders replace what they hold,
     * not the objects themselves.
     */
    private BannerList bannerList = new BannerList();
    private ModuleList moduleList = new ModuleList();
    private TopTheme topTheme = new TopTheme();
    private CommunityCategory hotCategory = new CommunityCategory("热帖", "");
    /**
     * Page size sent to findThemes; a page shorter than this marks the end of the list.
     */
    private final int pageSize = 20;
    /**
     * Zero-based page to request next. It is incremented after each loaded page and reset to 0 by
     * resetItems.
     */
    private int pageIndex = 0;
    /**
     * Turns false when banners fail or come back empty, after which resetItems leaves the banner
     * out. No refresh path in this class calls loadBanners again.
     */
    private boolean hasBanner = true;

    public CommunityFragment() {

    }

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    protected void processExtraData(Bundle bundle) {
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void onContextReady(Context context) {
        // Fills items before the adapter is created around the same list.
        resetItems();
        adapter = new MultiTypeAdapter(items);

        adapter.register(BannerList.class, new BannerAdapter());
        adapter.register(ModuleList.class, new HorizontalModuleViewProvider());
        adapter.register(TopTheme.class, new TopThemeViewProvider());
        adapter.register(CommunityCategory.class, new CommunityCategoryViewProvider());
        adapter.register(ThemeVO.class, new ThemeViewProvider(getContext(),true));
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
        // 头部条目之间不显示分割线
        recyclerView.addItemDecoration(
                new HorizontalDivider.Builder(this.context)
                        .size(ScreenUtils.dp2px(this.context, 8.0F))
                        .visibilityProvider((position, parent) -> isHeaderItem(position, parent))
                        .color(Color.parseColor("#f1f1f1"))
                        .build());
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {//refresh
                // Rebuilding the headers also resets pageIndex, so the reload requests page 0
                // again and does not append to old pages.
                resetItems();
                //刷新时，显示头部刷新图片
                loadAll();
            }

            @Override
            public void onLoadMore() {//loadMore
                recyclerView.postDelayed(this::loadMoreThemes, 300);
            }

            private void loadMoreThemes() {
                loadThemes(false);
            }

        });
    }

    private boolean isHeaderItem(int position, RecyclerView parent) {
        // RecyclerView reports NO_POSITION (-1) for a view not bound to a row; treating it as a
        // header keeps items.get from receiving a negative index.
        if (position < 0) {
            return true;
        }
        Object o = items.get(position);
        // A row is a header when it equals one of the four shared header objects; theme rows
        // return false.
        if (o.equals(topTheme) || o.equals(bannerList) || o.equals(moduleList) || o.equals(hotCategory)) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadData2(Context context) {
        // Banners load only here, on the initial data load, not on refresh.
        loadAll();
        loadBanners();
    }

    private void loadAll() {
        loadModules();
        loadThemeList();
        // Passing true makes loadThemes show the refresh spinner and re-enable load-more when it
        // subscribes.
        loadThemes(true);
    }

    private void resetItems() {
        pageIndex = 0;
        items.clear();
        if (hasBanner) {
            items.add(bannerList);
        }
        items.add(moduleList);
        items.add(topTheme);
        items.add(hotCategory);//热帖
    }

    private void loadThemeList() {
        TeacherApi.getInstance().findTopThemes(null, 3, 0)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(context) {

                    @Override
                    public void onNext(Object value) {
                        onTopThemesLoaded((List<ThemeVO>) value);
                    }

                    public void onTopThemesLoaded(List<ThemeVO> themeVOList) {
                        // A null or empty result removes the top-theme header for this round; the
                        // next resetItems adds it back.
                        if (themeVOList == null || themeVOList.size() == 0) {
                            items.remove(topTheme);
                        } else {
                            topTheme.setTopThemeList(themeVOList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadModules() {
        TeacherApi.getInstance().getFavoriteModules()
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(context) {

                    @Override
                    public void onNext(Object value) {
                        onModulesLoaded((List<Module>) value);
                    }

                    public void onModulesLoaded(List<Module> favoriteModule) {
                        // With no favorite modules the user is sent to ModuleSelectActivity.
                        // Otherwise the list is stored through App.me() and copied into the module
                        // header.
                        if (favoriteModule.size() == 0) {
                            ModuleSelectActivity.start(CommunityFragment.this.getContext());
                        } else {
                            App.me().setFavoriteModules(favoriteModule);
                            refreshModules();
                        }
                    }

                });
    }

    private void refreshModules() {
        // Reads the favorites back from App.me() rather than from a response, so the delayed call
        // in onResume shows whatever was stored last.
        List<Module> myFavoriteModule = App.me().getFavoriteModules();
        this.moduleList.setModuleList(myFavoriteModule);
        adapter.notifyDataSetChanged();
    }

    private void loadBanners() {
        TeacherApi.getInstance().getSocialBanners()
          .as(bindLifecycle())
          .subscribe(new LoadingObserver(context) {

              @Override
              public void onNext(Object value) {
                  onBannersLoaded((List<Banner>) value);
              }

              @Override
              public void onError(Throwable e) {
                  // A failed banner request is handled like an empty one: the header is dropped
                  // and hasBanner stays false for later resets.
                  items.remove(bannerList);
                  hasBanner = false;
                  adapter.notifyDataSetChanged();
              }

              public void onBannersLoaded(List<Banner> bannerList) {
                  //判断是否有banner
                  if (bannerList == null || bannerList.size() == 0) {
                      // Qualified with the outer class because the parameter shadows the field.
                      items.remove(CommunityFragment.this.bannerList);
                      hasBanner = false;
                  } else {
                      hasBanner = true;
                      CommunityFragment.this.bannerList.setBannerList(bannerList);
                  }
                  adapter.notifyDataSetChanged();
              }

          });
    }

    private void loadThemes(boolean refresh) {
        // Uses pageIndex as it stands when this call is made, and it only advances once a page
        // arrives.
        TeacherApi.getInstance().findThemes(pageIndex,pageSize,null,-1,true)
            .doOnSubscribe(new Consumer<Disposable>() {

                @Override
                public void accept(Disposable value) throws Exception {
                    showRefreshing(value);
                }

                public void showRefreshing(Disposable subscription) throws Exception {
                    // Only the refresh path turns on the spinner and resets hasMore, since it
                    // starts over from page 0.
                    if (refresh) {
                        recyclerView.setHasMore(true);
                        recyclerView.setRefreshing(true);
                    }
                }
            })
          .as(bindLifecycle())
          .subscribe(new LoadingObserver(context) {

              @Override
              public void onNext(Object value) {
                  onThemesLoaded((List<ThemeVO>) value);
              }

              @Override
              public void onComplete() {
                  // Completion and error both end the pull or load-more indicator; an error also
                  // shows its message in a pink snackbar.
                  recyclerView.setPullLoadMoreCompleted();
              }

              @Override
              public void onError(Throwable e) {
                  recyclerView.setPullLoadMoreCompleted();
                  SnackbarHelper.showSnackbarWithColor(CommunityFragment.this.context, e.getMessage(), SnackbarHelper.colorPink);
              }

              public void onThemesLoaded(List<ThemeVO> themeArrayList){
                  // Appends after whatever is already in items, so a refresh depends on resetItems
                  // having removed earlier pages first.
                  items.addAll(themeArrayList);
                  adapter.notifyDataSetChanged();
                  pageIndex++;
                  // For example, page 0 returns 20 themes, pageIndex becomes 1 and load-more stays
                  // on; a later page of 7 turns it off.
                  if (themeArrayList.size() < pageSize) {
                      recyclerView.setHasMore(false);
                  }
              }

          });
    }

    @Override
    public void notification(String id, Object o) {
        switch (id) {
            case "remove_theme"://删除帖子
            case "update_theme"://更新帖子
                ThemeVO themeVO = (ThemeVO) o;
                // Found with indexOf, so ThemeVO.equals decides the match; a theme not in the list
                // is ignored.
                int index = items.indexOf(themeVO);
                if (index != -1) {
                    if ("remove_theme".equals(id)) {
                        // Headers live in the same list as the themes, so this index is also the
                        // adapter position to notify.
                        items.remove(index);
                        adapter.notifyItemRemoved(index);
                    } else {
                        items.set(index, themeVO);
                        adapter.notifyItemChanged(index);
                    }
                }
                break;
            case "add_theme"://添加帖子
                // New themes go at the end, after the loaded pages.
                int insertIndex = items.size();
                items.add(o);
                adapter.notifyItemInserted(insertIndex);
                break;
            case "refresh_theme":
                // Behaves the same as a pull-to-refresh.
                resetItems();
                loadAll();
                break;
        }
    }


    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        // Audio is paused whenever the page is hidden or the fragment pauses, and released on
        // destroy.
        AudioPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after 200 ms and rebuilds the module header from App.me(), so favorites changed
        // while away show on return.
        createHandler().postDelayed(this::refreshModules, 200);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Each id added here has a matching removal in releaseResources; keep the two lists in
        // step when adding events.
        NotificationCenter.getInstance().addObserver(
                "remove_theme", this);
        NotificationCenter.getInstance().addObserver(
                "update_theme", this);
        NotificationCenter.getInstance().addObserver(
                "add_theme", this);
        NotificationCenter.getInstance().addObserver(
                "refresh_theme", this);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        NotificationCenter.getInstance().removeObserver(
                "remove_theme", this);
        NotificationCenter.getInstance().removeObserver(
                "update_theme", this);
        NotificationCenter.getInstance().removeObserver(
                "add_theme", this);
        NotificationCenter.getInstance().removeObserver(
                "refresh_theme", this);
    }
}
