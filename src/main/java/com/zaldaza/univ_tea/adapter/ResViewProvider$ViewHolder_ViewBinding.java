/*
 * Binds and releases ResViewProvider.ViewHolder's icon, title and description views. The
 * constructor finds image_icon, text_title and text_describe in the source view; unbind clears all
 * three and the holder reference.
 */
package com.zaldaza.univ_tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ResViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private ResViewProvider.ViewHolder target;

  public ResViewProvider$ViewHolder_ViewBinding(ResViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDescribe = Utils.findRequiredViewAsType(source, R.id.text_describe, "field 'textDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    ResViewProvider.ViewHolder target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textTitle = null;
    target.textDescribe = null;
  }
}
