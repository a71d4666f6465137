/*
 * Connects a ThemeListActivity to its inflated layout. The constructor looks up each required
 * child by id, stores it in the activity's fields, and routes taps on four of those views to the
 * activity's single onClick(View). unbind() reverses this by nulling every field and detaching the
 * click listeners, and it may be called only once per binding.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.UnSwipeableViewPager;
import com.zaldaza.lss.teacher.R;

public class ThemeListActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the activity's fields. It becomes null after unbind, which is how a
   * second call is detected.
   */
  private ThemeListActivity target;

  /**
   * Kept, like the next three views, only so unbind() can remove the click listener set on it
   * here.
   */
  private View layoutFilterView;

  private View layoutNewsView;

  private View layoutHotsView;

  private View imageFavView;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * is of another type. Every id used here must therefore exist in the layout before the activity
   * is bound.
   */
  public ThemeListActivity_ViewBinding(final ThemeListActivity target, View source) {
    this.target = target;

    View view;
    target.textNews = Utils.findRequiredViewAsType(source, R.id.text_news, "field 'textNews'", TextView.class);
    target.textHots = Utils.findRequiredViewAsType(source, R.id.text_hots, "field 'textHots'", TextView.class);
    target.textFilter = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'textFilter'", TextView.class);
    // Clickable views are first found untyped, so the same View can be cast into the field and
    // also given a listener. The description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.layout_filter, "field 'layoutFilter' and method 'onClick'");
    target.layoutFilter = Utils.castView(view, R.id.layout_filter, "field 'layoutFilter'", FrameLayout.class);
    layoutFilterView = view;
    // The debouncing listener lets one tap through at a time. All four clickable views share
    // target.onClick, so the activity tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_news, "field 'layoutNews' and method 'onClick'");
    target.layoutNews = Utils.castView(view, R.id.layout_news, "field 'layoutNews'", FrameLayout.class);
    layoutNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hots, "field 'layoutHots' and method 'onClick'");
    target.layoutHots = Utils.castView(view, R.id.layout_hots, "field 'layoutHots'", FrameLayout.class);
    layoutHotsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'imageArrow'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", UnSwipeableViewPager.class);
    target.imageModuleIcon = Utils.findRequiredViewAsType(source, R.id.image_module_icon, "field 'imageModuleIcon'", ImageView.class);
    target.textModuleName = Utils.findRequiredViewAsType(source, R.id.text_module_name, "field 'textModuleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_fav, "field 'imageFav' and method 'onClick'");
    target.imageFav = Utils.castView(view, R.id.image_fav, "field 'imageFav'", ImageView.class);
    imageFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layoutTabs'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
    target.textRemark = Utils.findRequiredViewAsType(source, R.id.text_remark, "field 'textRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies and clears target first, so a second call hits the guard below and throws instead of
    // nulling the fields twice.
    ThemeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNews = null;
    target.textHots = null;
    target.textFilter = null;
    target.layoutFilter = null;
    target.layoutNews = null;
    target.layoutHots = null;
    target.imageArrow = null;
    target.viewPager = null;
    target.imageModuleIcon = null;
    target.textModuleName = null;
    target.imageFav = null;
    target.layoutTop = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.layoutTabs = null;
    target.rootView = null;
    target.textRemark = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above. Removing them drops the anonymous listeners' references to the activity.
    layoutFilterView.setOnClickListener(null);
    layoutFilterView = null;
    layoutNewsView.setOnClickListener(null);
    layoutNewsView = null;
    layoutHotsView.setOnClickListener(null);
    layoutHotsView = null;
    imageFavView.setOnClickListener(null);
    imageFavView = null;
  }
}
