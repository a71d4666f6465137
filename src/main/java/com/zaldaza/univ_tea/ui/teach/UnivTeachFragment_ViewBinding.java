/*
 * Looks up the teach fragment's five views by id when it is constructed and sets them to null on
 * unbind; unbind may be called only once.
 */
package com.zaldaza.univ_tea.ui.teach;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class UnivTeachFragment_ViewBinding implements Unbinder {
  private UnivTeachFragment target;

  /**
   * Every view is required. viewDivide is bound as a plain View, so it is not cast. The scrollView
   * id must match the layout's id.
   */
  public UnivTeachFragment_ViewBinding(UnivTeachFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the error message
    // names the field.
    target.teachClassList = Utils.findRequiredViewAsType(source, R.id.teach_class_list, "field 'teachClassList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.layoutRecentSchedule = Utils.findRequiredViewAsType(source, R.id.layout_recent_schedule, "field 'layoutRecentSchedule'", RelativeLayout.class);
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
  }

  @Override
  public void unbind() {
    UnivTeachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to the bound views.
    target.teachClassList = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.layoutRecentSchedule = null;
    target.viewDivide = null;
  }
}
