/*
 * Connects ScheduleInfoActivity to its layout: the constructor finds the required RecyclerView by
 * id in the source view and stores it in the activity's field, and unbind clears that field and
 * the held activity reference.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ScheduleInfoActivity_ViewBinding implements Unbinder {
  private ScheduleInfoActivity target;

  public ScheduleInfoActivity_ViewBinding(ScheduleInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleInfoActivity target = this.target;
    // A second unbind call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
