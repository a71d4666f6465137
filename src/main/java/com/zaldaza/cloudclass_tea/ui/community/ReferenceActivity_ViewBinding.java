/*
 * Connects ReferenceActivity's rootView field to the activity_reference view found in a given
 * source view, and clears it again on unbind. findRequiredViewAsType fails if that view is missing
 * or has another type.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ReferenceActivity_ViewBinding implements Unbinder {
  private ReferenceActivity target;

  public ReferenceActivity_ViewBinding(ReferenceActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.activity_reference, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReferenceActivity target = this.target;
    // The target is nulled on the first unbind, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
