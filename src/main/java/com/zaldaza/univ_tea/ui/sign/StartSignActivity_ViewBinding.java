/*
 * Binds the four view fields of StartSignActivity to views found by id in the given source view,
 * and routes clicks on layout_sign to onViewClicked. The constructor fills the fields. unbind
 * clears them and the click listener, and it may be called only once.
 */
package com.zaldaza.univ_tea.ui.sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class StartSignActivity_ViewBinding implements Unbinder {
  private StartSignActivity target;

  private View layoutSignView;

  public StartSignActivity_ViewBinding(final StartSignActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.textStartSign = Utils.findRequiredViewAsType(source, R.id.text_start_sign, "field 'textStartSign'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onViewClicked'");
    target.layoutSign = Utils.castView(view, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    // Kept so that unbind can remove the click listener later.
    layoutSignView = view;
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so a quick
    // double tap calls startSign only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StartSignActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStartSign = null;
    target.imageIcon = null;
    target.layoutSign = null;
    target.recyclerView = null;

    layoutSignView.setOnClickListener(null);
    layoutSignView = null;
  }
}
