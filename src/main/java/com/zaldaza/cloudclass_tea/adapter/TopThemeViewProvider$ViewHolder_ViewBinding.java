/*
 * Wires the two view fields of TopThemeViewProvider.ViewHolder from the inflated row in its
 * constructor and clears them in unbind, refusing a second unbind.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class TopThemeViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private TopThemeViewProvider.ViewHolder target;

  public TopThemeViewProvider$ViewHolder_ViewBinding(TopThemeViewProvider.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type, so the layout must
    // contain both ids with matching view classes.
    target.textTopMore = Utils.findRequiredViewAsType(source, R.id.text_top_more, "field 'textTopMore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopThemeViewProvider.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTopMore = null;
    target.recyclerView = null;
  }
}
