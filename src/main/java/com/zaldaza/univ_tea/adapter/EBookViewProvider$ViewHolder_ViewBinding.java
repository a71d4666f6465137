/*
 * Binds and releases EBookViewProvider.ViewHolder's icon and title views. The constructor finds
 * image_icon and text_title in the source view and stores them; unbind nulls both fields and the
 * holder reference.
 */
package com.zaldaza.univ_tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class EBookViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private EBookViewProvider.ViewHolder target;

  public EBookViewProvider$ViewHolder_ViewBinding(EBookViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EBookViewProvider.ViewHolder target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textTitle = null;
  }
}
