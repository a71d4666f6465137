/*
 * Finds the session list, its refresh layout and the header TextView by resource id in the given
 * view, casts each to the field's widget type, and assigns them to RecentScheduleActivity. unbind
 * nulls all three fields once. It first clears the stored target, so any later call finds null and
 * throws.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class RecentScheduleActivity_ViewBinding implements Unbinder {
  private RecentScheduleActivity target;

  public RecentScheduleActivity_ViewBinding(RecentScheduleActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentScheduleActivity target = this.target;
    // A second unbind throws here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.textTopTitle = null;
  }
}
