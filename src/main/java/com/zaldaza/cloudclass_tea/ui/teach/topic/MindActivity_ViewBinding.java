/*
 * Looks up the list and SwipeRefreshLayout of MindActivity in the given root view and stores them
 * in its fields; unbind() clears them, and a second unbind() call throws.
 */
package com.zaldaza.cloudclass_tea.ui.teach.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class MindActivity_ViewBinding implements Unbinder {
  private MindActivity target;

  public MindActivity_ViewBinding(MindActivity target, View source) {
    this.target = target;

    // Either lookup throws an exception that names the field when the id is absent or the view's
    // type does not match.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MindActivity target = this.target;
    // Clearing target before the fields makes any later unbind() call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
