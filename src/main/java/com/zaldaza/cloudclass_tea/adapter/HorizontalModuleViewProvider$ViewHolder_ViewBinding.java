/*
 * Assigns the horizontal module holder's recycler view, module count text, edit link and page-dot
 * container from views in its item layout, and unbind clears those references. A missing view, or
 * one of the wrong type, raises an exception naming the field. Layout ids and field types
 * therefore have to change together.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class HorizontalModuleViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private HorizontalModuleViewProvider.ViewHolder target;

  public HorizontalModuleViewProvider$ViewHolder_ViewBinding(HorizontalModuleViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textModulesNum = Utils.findRequiredViewAsType(source, R.id.textModulesNum, "field 'textModulesNum'", TextView.class);
    target.textModulesEdit = Utils.findRequiredViewAsType(source, R.id.text_modules_edit, "field 'textModulesEdit'", TextView.class);
    target.layoutPoints = Utils.findRequiredViewAsType(source, R.id.layout_points, "field 'layoutPoints'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HorizontalModuleViewProvider.ViewHolder target = this.target;
    // Releasing twice throws, which signals that the binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textModulesNum = null;
    target.textModulesEdit = null;
    target.layoutPoints = null;
  }
}
