package com.zaldaza.cloudclass_tea.ui.teach;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ClassDetailActivity_ViewBinding implements Unbinder {
  private ClassDetailActivity target;

  /**
   * layoutSignUp has no field on the activity. Its view is kept only so unbind can detach the
   * listener.
   */
  private View signUpView;

  public ClassDetailActivity_ViewBinding(ClassDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.text_subTitle, "field 'tvSignDate'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.layoutSignUp, "method 'onClick'");
    signUpView = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled, so
    // a double tap does not start two schedule requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClassDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvSignDate = null;

    // The listener is removed so the view stops referencing the activity through the anonymous
    // class.
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
