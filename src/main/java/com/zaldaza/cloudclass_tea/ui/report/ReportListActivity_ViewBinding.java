/*
 * Connects the report list screen's two view fields to views in its layout and releases them
 * again. The constructor looks each view up by id and throws if one is missing or has the wrong
 * type. unbind clears the fields and may run only once.
 */
package com.zaldaza.cloudclass_tea.ui.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ReportListActivity_ViewBinding implements Unbinder {
  private ReportListActivity target;

  public ReportListActivity_ViewBinding(ReportListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.activityReportList = Utils.findRequiredViewAsType(source, R.id.activity_report_list, "field 'activityReportList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportListActivity target = this.target;
    // A second unbind finds target already null and throws, so releasing the bindings twice fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.activityReportList = null;
  }
}
