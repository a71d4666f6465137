/*
 * Binds the top-theme activity's RecyclerView and SwipeRefreshLayout from its layout and clears
 * them in unbind().
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class TopThemeActivity_ViewBinding implements Unbinder {
  private TopThemeActivity target;

  /**
   * Looks up the id recycler_view, not recyclerView as the fragment does. Each id must exist in
   * source, or binding throws.
   */
  public TopThemeActivity_ViewBinding(TopThemeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields makes a second unbind() throw instead of repeating.
    TopThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
