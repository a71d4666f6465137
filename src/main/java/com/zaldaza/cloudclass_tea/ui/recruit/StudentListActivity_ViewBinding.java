/*
 * Wires StudentListActivity's views from a root view into its fields. Taps on the search text and
 * both filter tabs go to the activity's one onClick method, which switches on the view id. The
 * constructor does every lookup at once, and unbind clears the same fields and detaches all three
 * listeners. A second unbind throws.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class StudentListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private StudentListActivity target;

  /**
   * This view and the two filter-tab views are kept only so unbind can detach their click
   * listeners.
   */
  private View textSearchView;

  private View layoutFilterSourceView;

  private View layoutFilterPurposeView;

  public StudentListActivity_ViewBinding(final StudentListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing from the layout
    // or the view has the wrong type.
    target.textFilterPurpose = Utils.findRequiredViewAsType(source, R.id.text_filter_purpose, "field 'textFilterPurpose'", TextView.class);
    target.textFilterSource = Utils.findRequiredViewAsType(source, R.id.text_filter_source, "field 'textFilterSource'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_search, "field 'textSearch' and method 'onClick'");
    target.textSearch = Utils.castView(view, R.id.text_search, "field 'textSearch'", TextView.class);
    textSearchView = view;
    // The debouncing wrapper drops a repeat tap that arrives before the first one is handled, so a
    // quick double tap opens SearchActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_filter_source, "field 'layoutFilterSource' and method 'onClick'");
    target.layoutFilterSource = Utils.castView(view, R.id.layout_filter_source, "field 'layoutFilterSource'", FrameLayout.class);
    layoutFilterSourceView = view;
    // Both filter tabs and the search text share target.onClick, so a new clickable view needs
    // both a listener here and a case in that switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter_purpose, "field 'layoutFilterPurpose' and method 'onClick'");
    target.layoutFilterPurpose = Utils.castView(view, R.id.layout_filter_purpose, "field 'layoutFilterPurpose'", FrameLayout.class);
    layoutFilterPurposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StudentListActivity target = this.target;
    // Reading target first and then nulling it makes the check-and-clear run once, so later calls
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFilterPurpose = null;
    target.textFilterSource = null;
    target.recyclerView = null;
    target.layoutFilter = null;
    target.textSearch = null;
    target.refreshLayout = null;
    target.layoutFilterSource = null;
    target.layoutFilterPurpose = null;

    // Listeners are removed after the fields are cleared so the views no longer keep the activity
    // reachable.
    textSearchView.setOnClickListener(null);
    textSearchView = null;
    layoutFilterSourceView.setOnClickListener(null);
    layoutFilterSourceView = null;
    layoutFilterPurposeView.setOnClickListener(null);
    layoutFilterPurposeView = null;
  }
}
