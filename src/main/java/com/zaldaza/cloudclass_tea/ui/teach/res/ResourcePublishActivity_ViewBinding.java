/*
 * Connects ResourcePublishActivity to its layout. The constructor finds the swipe refresh layout,
 * the RecyclerView and the publish button by id and stores them in the activity's fields.
 * Publish-button clicks pass through the debouncing listener to the activity's onClick.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ResourcePublishActivity_ViewBinding implements Unbinder {
  private ResourcePublishActivity target;

  /**
   * Held apart from target.btPublish so unbind can still detach the click listener after that
   * field is nulled.
   */
  private View viewBtPublish;

  public ResourcePublishActivity_ViewBinding(final ResourcePublishActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btPublish, "field 'btPublish' and method 'onClick'");
    target.btPublish = Utils.castView(view, R.id.btPublish, "field 'btPublish'", Button.class);
    viewBtPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResourcePublishActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.btPublish = null;

    viewBtPublish.setOnClickListener(null);
    viewBtPublish = null;
  }
}
