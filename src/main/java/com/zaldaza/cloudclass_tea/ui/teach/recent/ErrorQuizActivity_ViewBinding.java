/*
 * Finds the RecyclerView with id recyclerView in the given view and assigns it to
 * ErrorQuizActivity's field. unbind nulls it again, and a second unbind throws because the target
 * is already cleared.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ErrorQuizActivity_ViewBinding implements Unbinder {
  private ErrorQuizActivity target;

  public ErrorQuizActivity_ViewBinding(ErrorQuizActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErrorQuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
