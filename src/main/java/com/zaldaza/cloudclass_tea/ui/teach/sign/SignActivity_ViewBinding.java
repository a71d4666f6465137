/*
 * Looks up the list and pull-to-refresh views in the given root view and stores them in the fields
 * of SignActivity; unbind() clears those fields again, and a second unbind() call throws.
 */
package com.zaldaza.cloudclass_tea.ui.teach.sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.PullRefreshLayout.PullRefreshLayout;
import com.zaldaza.lss.teacher.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // Setting target to null first makes this method single-use, so a repeated call fails instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
