package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Binds RecruitFragment's views. The six entry layouts all send their clicks to the one onClick.
 */
public class RecruitFragment_ViewBinding implements Unbinder {
  private RecruitFragment target;

  private View layoutAddStudentView;

  private View layoutAddVisitView;

  private View layoutAddClassView;

  private View layoutPreStudentsView;

  private View layoutOffStudentsView;

  private View layoutReportView;

  public RecruitFragment_ViewBinding(final RecruitFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textRecentEmpty = Utils.findRequiredViewAsType(source, R.id.text_recent_empty, "field 'textRecentEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_add_student, "method 'onClick'");
    layoutAddStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_visit, "method 'onClick'");
    layoutAddVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_class, "method 'onClick'");
    layoutAddClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pre_students, "method 'onClick'");
    layoutPreStudentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_off_students, "method 'onClick'");
    layoutOffStudentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_report, "method 'onClick'");
    layoutReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecruitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.textRecentEmpty = null;

    layoutAddStudentView.setOnClickListener(null);
    layoutAddStudentView = null;
    layoutAddVisitView.setOnClickListener(null);
    layoutAddVisitView = null;
    layoutAddClassView.setOnClickListener(null);
    layoutAddClassView = null;
    layoutPreStudentsView.setOnClickListener(null);
    layoutPreStudentsView = null;
    layoutOffStudentsView.setOnClickListener(null);
    layoutOffStudentsView = null;
    layoutReportView.setOnClickListener(null);
    layoutReportView = null;
  }
}
