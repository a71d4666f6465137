/*
 * Shows the themes of one community module. A header holds the module icon, name, remark and a
 * favourite toggle, and below it a non-swipeable pager holds two ThemeListFragment pages, newest
 * first and hot second, with a filter popup that applies to both pages. The module arrives as the
 * "module" parcelable extra written by start and is read in processExtraData; initView and every
 * later handler use it. isFav mirrors whether the module is in App's favourite list, and
 * toggleFavorite keeps the two in step after each server call. The screen also listens for
 * "add_theme" notifications to return to the first page, and pauses or releases the shared
 * AudioPlayer with the activity's lifecycle.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.UnSwipeableViewPager;
import com.zaldaza.cloudclass.AnimationHelper;
import com.zaldaza.cloudclass.AudioPlayer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.TabPagerAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ModuleInfo;
import com.zaldaza.cloudclass_tea.widget.ThemeFilterWindow;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends BaseActivity {

  @BindView(R.id.appbar)
  AppBarLayout appbar;
  @BindView(R.id.image_module_icon)
  ImageView imageModuleIcon;
  @BindView(R.id.text_module_name)
  TextView textModuleName;
  @BindView(R.id.image_fav)
  ImageView imageFav;
  @BindView(R.id.text_remark)
  TextView textRemark;
  @BindView(R.id.text_news)
  TextView textNews;
  @BindView(R.id.layout_news)
  FrameLayout layoutNews;
  @BindView(R.id.text_hots)
  TextView textHots;
  @BindView(R.id.layout_hots)
  FrameLayout layoutHots;
  @BindView(R.id.layout_tabs)
  LinearLayout layoutTabs;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbar;
  @BindView(R.id.layout_top)
  RelativeLayout layoutTop;
  @BindView(R.id.viewPager)
  UnSwipeableViewPager viewPager;
  @BindView(R.id.image_arrow)
  ImageView imageArrow;
  @BindView(R.id.text_filter)
  TextView textFilter;
  @BindView(R.id.layout_filter)
  FrameLayout layoutFilter;
  @BindView(R.id.root_view)
  CoordinatorLayout rootView;

  /**
   * Set only in processExtraData from the "module" extra; every API call and header value on this
   * screen uses its id or name.
   */
  private com.zaldaza.cloudclass_tea.model.Module module;
  /**
   * The index in this list equals the pager page: 0 is newFragment and 1 is hotFragment. The
   * toolbar tap, the tab clicks and onPageSelected all rely on that order.
   */
  private List<Fragment> fragments = new ArrayList<>();
  /**
   * Starts from App's favourite list and flips only in onComplete of a favourite request, so a
   * failed request leaves it unchanged.
   */
  private boolean isFav;
  private ThemeFilterWindow filterWindow;
  private ThemeListFragment newFragment;
  private ThemeListFragment hotFragment;

  /**
   * The module is sent as a parcelable extra under "module", the key that processExtraData reads
   * back.
   */
  public static void start(Context context, com.zaldaza.cloudclass_tea.model.Module module) {
    Intent intent = new Intent(context, ThemeListActivity.class);
    intent.putExtra("module", module);
    context.startActivity(intent);
  }

  @Override
  protected void setupToolbar() {
    super.setupToolbar();
    // Tapping the toolbar scrolls the visible page's list to the top; the cast holds because both
    // entries in fragments are ThemeListFragment.
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ThemeListFragment) fragments.get(viewPager.getCurrentItem())).scrollToPosition(0);
      }
    });
  }

  @Override
  protected void processExtraData(Bundle extraData) {
    module = extraData.getParcelable("module");
    // Uses the list's contains, so the result depends on how Module instances compare for
    // equality.
    isFav = App.me().getFavoriteModules().contains(module);
  }

  @Override
  protected void initView() {
    // The offset i is 0 when the bar is fully expanded and -getTotalScrollRange() when it is
    // collapsed; with a range of 300, i = -300 takes the first branch. Once collapsed, the title
    // and tabs appear, the bar is pinned collapsed without animation and nested scrolling on the
    // pager is turned off, so the header does not expand again by scrolling.
    appbar.addOnOffsetChangedListener(((appBarLayout, i) -> {
      int maxScroll = appBarLayout.getTotalScrollRange();
      if (Math.abs(i) == maxScroll) {
        toolbar.setTitle(module.getName());
        layoutTabs.setVisibility(View.VISIBLE);
        appbar.setExpanded(false, false);
        ViewCompat.setNestedScrollingEnabled(viewPager, false);
      } else {
        toolbar.setTitle("");
      }

    }));

    imageModuleIcon.setImageResource(module.getIconResId());
    textModuleName.setText(module.getName());
    imageFav.setImageResource(isFav ? R.drawable.ic_module_faved : R.drawable.ic_module_unfav);
    // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not rebuild
    // either list.
    viewPager.setOffscreenPageLimit(2);
    // The two pages differ only in the boolean passed to newInstance: false for newFragment and
    // true for hotFragment.
    newFragment = ThemeListFragment.newInstance(module.getId(), false);
    hotFragment = ThemeListFragment.newInstance(module.getId(), true);
    fragments.add(newFragment);
    fragments.add(hotFragment);
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // The enabled state marks the active tab: page 0 enables textNews and any other page
        // enables textHots.
        if (i == 0) {
          textNews.setEnabled(true);
          textHots.setEnabled(false);
        } else {
          textNews.setEnabled(false);
          textHots.setEnabled(true);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    viewPager.setCurrentItem(0);

    loadModuleInfo();
  }

  /**
   * Fetches the module's details only to show its remark; an empty or null remark hides textRemark
   * entirely. The request goes through bindLifecycle and is handled by a LoadingObserver built
   * with mContext.
   */
  private void loadModuleInfo() {
    if (module == null) return;
    TeacherApi.getInstance().getModuleInfo(module.getId()).as(bindLifecycle()).subscribe(new LoadingObserver<ModuleInfo>(mContext) {
      @Override
      public void onNext(ModuleInfo info) {
        if (TextUtils.isEmpty(info.getRemark())) {
          textRemark.setVisibility(View.GONE);
        } else {
          textRemark.setText(info.getRemark());
          textRemark.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Calls cancel when the module is already a favourite and add otherwise, showing the loading
   * dialog as soon as the request is subscribed. onNext updates App's list using the old isFav,
   * and onComplete then flips isFav and the icon. Flipping first would make onNext add and remove
   * the wrong way round. onError only dismisses the dialog and shows the message, so the flag, the
   * list and the icon stay as they were.
   */
  private void toggleFavorite() {
    (isFav ? TeacherApi.getInstance().cancelFavoriteModule(module.getId()) :
            TeacherApi.getInstance().addFavoriteModule(module.getId(), module.getName()))
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable d) throws Exception {
                showLoadingDialog("请稍候...");
              }
            }).as(bindLifecycle()).subscribe(new LoadingObserver<BaseVO>(mContext) {
      @Override
      public void onNext(BaseVO baseVO) {
        if (isFav) {
          App.me().getFavoriteModules().remove(module);
        } else {
          App.me().getFavoriteModules().add(module);
        }
      }

      @Override
      public void onComplete() {
        dismissLoading();
        isFav = !isFav;
        imageFav.setImageResource(isFav ? R.drawable.ic_module_faved : R.drawable.ic_module_unfav);
      }

      @Override
      public void onError(Throwable e) {
        dismissLoading();
        SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorRedAlt);
      }
    });
  }

  /**
   * The tab clicks switch pages with smoothScroll set to false, so the pager jumps without
   * animation; onPageSelected then updates the tab states.
   */
  @OnClick({R.id.layout_hots, R.id.layout_filter, R.id.layout_news, R.id.image_fav})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_filter:
        showFilterWindows();
        break;
      case R.id.layout_hots:
        viewPager.setCurrentItem(1, false);
        break;
      case R.id.layout_news:
        viewPager.setCurrentItem(0, false);
        break;
      case R.id.image_fav:
        toggleFavorite();
        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main_community, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int action = item.getItemId();
    // Publishing opens AddThemeActivity with "0" and this module.
    if (action == R.id.action_publish) {
      // 发表主题
      if (item.getItemId() == R.id.action_publish) {
        AddThemeActivity.start(mContext, "0", module);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The popup is created on first use and reused afterwards, and its selection callback feeds
   * setFilter. The arrow runs the 0-to-180 rotation when the popup opens and the 180-to-360 one
   * when it closes, either by the dismiss listener or in the showing branch.
   */
  private void showFilterWindows() {
    if (filterWindow == null) {
      filterWindow = new ThemeFilterWindow(mContext, new SelectionCallback<Integer>() {
        @Override
        public void onSelected(Integer type) {
          setFilter(type);
        }
      });
      filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          AnimationHelper.rotateAnimate(imageArrow, 180, 360, 300);
        }
      });
    }
    if (filterWindow.isShowing()) {
      filterWindow.dismiss();
      AnimationHelper.rotateAnimate(imageArrow, 180, 360, 300);
    } else {
      filterWindow.showAsDropDown(layoutFilter);
      AnimationHelper.rotateAnimate(imageArrow, 0, 180, 300);
    }
  }

  /**
   * Applies the same filter to both pages so that switching tabs keeps it. A type of 0 or more
   * marks the filter as active, enabling textFilter and selecting the arrow; for example, -1 turns
   * both off.
   */
  private void setFilter(Integer type) {
    newFragment.selectModule(type);
    hotFragment.selectModule(type);
    textFilter.setEnabled(type >= 0);
    imageArrow.setSelected(type >= 0);
  }

  @Override
  protected void doBusiness() {

  }

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_theme_list;
  }

  @Override
  protected String getViewTitle() {
    // No fixed title is given; the toolbar title is set and cleared by the app bar offset listener
    // in initView.
    return null;
  }

  @Override
  public void notification(String id, Object notification) {
    super.notification(id, notification);
    // An "add_theme" notification returns the pager to page 0, the newFragment list.
    if (id.equals("add_theme")) {
      viewPager.setCurrentItem(0);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // AudioPlayer is used statically, so playback stops whenever this screen leaves the
    // foreground.
    AudioPlayer.pause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Released after super.onDestroy, so no audio keeps playing once the activity is gone.
    AudioPlayer.release();
  }

  @Override
  protected void registerNotification() {
    super.registerNotification();
    // Registered under the same "add_theme" key that unRegisterNotification removes; the two must
    // stay paired so the notification center does not keep this activity.
    NotificationCenter.getInstance().addObserver("add_theme", this);
  }

  @Override
  protected void unRegisterNotification() {
    super.unRegisterNotification();
    NotificationCenter.getInstance().removeObserver("add_theme", this);
  }
}
