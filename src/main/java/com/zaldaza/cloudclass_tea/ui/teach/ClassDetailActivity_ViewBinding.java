/*
 * Binds the class detail screen's four view fields and routes taps on the sign-up, lesson and exam
 * layouts to the activity's onClick, then undoes both on unbind. One DebouncingOnClickListener
 * instance serves all three layouts, and the activity's switch on the view id decides which action
 * runs. A missing view or a view of the wrong type makes the constructor throw.
 */
package com.zaldaza.cloudclass_tea.ui.teach;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ClassDetailActivity_ViewBinding implements Unbinder {
  private ClassDetailActivity target;

  /**
   * layoutSignUp, layoutLesson and layoutLessonExam have no field on the activity. Their views are
   * kept only so unbind can detach the listeners.
   */
  private View signUpView;
  private View lessonView;
  private View lessonExamView;

  public ClassDetailActivity_ViewBinding(ClassDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.text_subTitle, "field 'tvSignDate'", TextView.class);
    target.ivLessonIcon = Utils.findRequiredViewAsType(source, R.id.ivLessonIcon, "field 'ivLessonIcon'", ImageView.class);
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not start two schedule requests or open two dialogs.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    signUpView = Utils.findRequiredView(source, R.id.layoutSignUp, "method 'onClick'");
    signUpView.setOnClickListener(listener);
    lessonView = Utils.findRequiredView(source, R.id.layoutLesson, "method 'onClick'");
    lessonView.setOnClickListener(listener);
    lessonExamView = Utils.findRequiredView(source, R.id.layoutLessonExam, "method 'onClick'");
    lessonExamView.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    ClassDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvSignDate = null;
    target.ivLessonIcon = null;

    // The listeners are removed as well as the references, so the layouts no longer call back into
    // the released activity.
    signUpView.setOnClickListener(null);
    signUpView = null;
    lessonView.setOnClickListener(null);
    lessonView = null;
    lessonExamView.setOnClickListener(null);
    lessonExamView = null;
  }
}
