/*
 * Binds and releases the three views of KnowNameViewBinder.ViewHolder. The constructor finds the
 * name and status TextViews and the layout_know_binder LinearLayout in the source view; unbind
 * nulls all three and the holder reference.
 */
package com.zaldaza.univ_tea.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class KnowNameViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private KnowNameViewBinder.ViewHolder target;

  public KnowNameViewBinder$ViewHolder_ViewBinding(KnowNameViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.textKnowName = Utils.findRequiredViewAsType(source, R.id.text_know_name, "field 'textKnowName'", TextView.class);
    target.knowStatus = Utils.findRequiredViewAsType(source, R.id.know_status, "field 'knowStatus'", TextView.class);
    target.layoutKnowBinder = Utils.findRequiredViewAsType(source, R.id.layout_know_binder, "field 'layoutKnowBinder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KnowNameViewBinder.ViewHolder target = this.target;
    // Throws on a repeated unbind, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textKnowName = null;
    target.knowStatus = null;
    target.layoutKnowBinder = null;
  }
}
