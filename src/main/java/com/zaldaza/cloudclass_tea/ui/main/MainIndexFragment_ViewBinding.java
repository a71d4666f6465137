/*
 * Connects MainIndexFragment to its layout. It looks up the recycler view and the live button in
 * the root view, assigns them to the fragment's fields, and sends button clicks to onClick through
 * a debouncing listener. unbind clears those fields and the listener; a second call throws.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.lss.teacher.R;

public class MainIndexFragment_ViewBinding implements Unbinder {
  private MainIndexFragment target;
  private View viewBtnPhoneLive;

  public MainIndexFragment_ViewBinding(final MainIndexFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, instead of leaving the field
    // null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pull_load_recycler_view, "field 'recyclerView'", PullLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPhoneLive, "field 'btnPhoneLive' and method 'onClick'");
    target.btnPhoneLive = Utils.castView(view, R.id.btnPhoneLive, "field 'btnPhoneLive'", Button.class);
    // The button is kept here so unbind can detach its listener after the fragment's field is
    // cleared.
    viewBtnPhoneLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainIndexFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnPhoneLive = null;

    viewBtnPhoneLive.setOnClickListener(null);
    viewBtnPhoneLive = null;
  }
}
