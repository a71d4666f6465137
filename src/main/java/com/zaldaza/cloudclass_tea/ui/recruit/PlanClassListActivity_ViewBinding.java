/*
 * Binds PlanClassListActivity's recycler view and refresh layout to required views found in
 * source, and unbind sets them back to null. target is cleared on the first unbind, so a second
 * call throws.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.PullRefreshLayout.PullRefreshLayout;
import com.zaldaza.lss.teacher.R;

public class PlanClassListActivity_ViewBinding implements Unbinder {
  private PlanClassListActivity target;

  public PlanClassListActivity_ViewBinding(PlanClassListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PlanClassListActivity target = this.target;
    // Guards against a repeat unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
