/*
 * Finds the pager with id viewPager in the given view and assigns it to ErrorExamActivity's field.
 * unbind clears that field, and a second unbind throws because the stored target is already null.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ErrorExamActivity_ViewBinding implements Unbinder {
  private ErrorExamActivity target;

  public ErrorExamActivity_ViewBinding(ErrorExamActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ErrorExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
