/*
 * Binds the list fragment's RecyclerView and SwipeRefreshLayout from its inflated view and clears
 * them again in unbind().
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ThemeListFragment_ViewBinding implements Unbinder {
  private ThemeListFragment target;

  /**
   * Both ids must be present in source, or the lookup throws an exception naming the missing
   * field.
   */
  public ThemeListFragment_ViewBinding(ThemeListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() throw.
    ThemeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
