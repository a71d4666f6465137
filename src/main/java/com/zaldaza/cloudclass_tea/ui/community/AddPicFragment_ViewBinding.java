/*
 * Binds AddPicFragment's gridView from the inflated layout by id and clears it again on unbind.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class AddPicFragment_ViewBinding implements Unbinder {
  private AddPicFragment target;

  public AddPicFragment_ViewBinding(AddPicFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.noScrollGridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AddPicFragment target = this.target;
    // A second unbind throws, because target is nulled after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
