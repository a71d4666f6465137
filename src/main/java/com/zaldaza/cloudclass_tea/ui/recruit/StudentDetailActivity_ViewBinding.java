/*
 * Wires StudentDetailActivity's views from a root view into its fields and sends taps on its call
 * and add buttons to the activity's one onClick method. The constructor does every lookup at once.
 * unbind later clears those same fields and detaches both listeners, so it may run only once per
 * binding.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.cloudclass_tea.widget.StudentInfoView;
import com.zaldaza.lss.teacher.R;

public class StudentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private StudentDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View buttonCallView;

  private View buttonAddView;

  public StudentDetailActivity_ViewBinding(final StudentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so the
    // layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.button_call, "field 'buttonCall' and method 'onClick'");
    target.buttonCall = Utils.castView(view, R.id.button_call, "field 'buttonCall'", Button.class);
    buttonCallView = view;
    // Both buttons share target.onClick, which must tell them apart by view id. The debouncing
    // wrapper drops a repeat tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add, "field 'buttonAdd' and method 'onClick'");
    target.buttonAdd = Utils.castView(view, R.id.button_add, "field 'buttonAdd'", Button.class);
    buttonAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layoutButton'", LinearLayout.class);
    target.studentInfo = Utils.findRequiredViewAsType(source, R.id.student_info, "field 'studentInfo'", StudentInfoView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.activityStudentDetail = Utils.findRequiredViewAsType(source, R.id.activity_student_detail, "field 'activityStudentDetail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudentDetailActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCall = null;
    target.buttonAdd = null;
    target.layoutButton = null;
    target.studentInfo = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.activityStudentDetail = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    buttonCallView.setOnClickListener(null);
    buttonCallView = null;
    buttonAddView.setOnClickListener(null);
    buttonAddView = null;
  }
}
