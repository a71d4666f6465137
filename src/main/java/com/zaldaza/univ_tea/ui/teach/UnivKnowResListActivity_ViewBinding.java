/*
 * Looks up the resource-list activity's five views by id and sends the switch button's clicks to
 * onViewClicked through a debouncing listener. The button is also kept in switchView, so unbind
 * can detach that listener after the activity's fields are cleared.
 */
package com.zaldaza.univ_tea.ui.teach;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class UnivKnowResListActivity_ViewBinding implements Unbinder {
  private UnivKnowResListActivity target;

  private View switchView;

  public UnivKnowResListActivity_ViewBinding(final UnivKnowResListActivity target, View source) {
    this.target = target;

    View view;
    target.textEmptyDescribe = Utils.findRequiredViewAsType(source, R.id.text_empty_describe, "field 'textEmptyDescribe'", TextView.class);
    target.layoutEmptyRootView = Utils.findRequiredViewAsType(source, R.id.layout_empty_rootView, "field 'layoutEmptyRootView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The button is found once as a plain View and then cast, so the same instance fills
    // buttonSwitch and receives the click listener.
    view = Utils.findRequiredView(source, R.id.button_switch, "field 'buttonSwitch' and method 'onViewClicked'");
    target.buttonSwitch = Utils.castView(view, R.id.button_switch, "field 'buttonSwitch'", Button.class);
    switchView = view;
    // The debouncing listener drops rapid repeat clicks, on top of the button being disabled
    // inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UnivKnowResListActivity target = this.target;
    // Unbinding twice throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEmptyDescribe = null;
    target.layoutEmptyRootView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.buttonSwitch = null;

    // Removing the listener drops the click handler's reference to the activity.
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
