/*
 * Assigns the category holder's title and more fields from views in its item layout, and clears
 * them again on unbind. Each lookup throws an exception naming the field if the view is missing or
 * has another type, so layout ids and field types must stay in step.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class CommunityCategoryViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private CommunityCategoryViewProvider.ViewHolder target;

  public CommunityCategoryViewProvider$ViewHolder_ViewBinding(CommunityCategoryViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, com.zaldaza.lss.teacher.R.id.more, "field 'more'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityCategoryViewProvider.ViewHolder target = this.target;
    // A second unbind throws instead of being ignored, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
  }
}
