/*
 * Connects SelectKnowActivity to its layout: the constructor finds the RecyclerView and the swipe
 * refresh layout by id and stores them in the activity's fields. A missing or wrongly typed view
 * fails with the quoted field description.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class SelectKnowActivity_ViewBinding implements Unbinder {
  private SelectKnowActivity target;

  public SelectKnowActivity_ViewBinding(SelectKnowActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SelectKnowActivity target = this.target;
    // A second unbind throws, since the first one sets target to null and clears both fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
