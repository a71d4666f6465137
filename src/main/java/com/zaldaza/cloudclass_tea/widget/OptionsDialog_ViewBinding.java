/*
 * Wires OptionsDialog to its inflated view: it looks up the cancel text and the option container
 * by id and routes clicks on cancel and on the background image to OptionsDialog.onClick through
 * debouncing listeners. unbind clears the fields and listeners, and a second call fails.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class OptionsDialog_ViewBinding implements Unbinder {
  private OptionsDialog target;

  private View textCancelView;

  private View imageBackgroundView;

  public OptionsDialog_ViewBinding(OptionsDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the view is absent.
    view = Utils.findRequiredView(source, R.id.textCancel, "field 'textCancel' and method 'onClick'");
    target.textCancel = Utils.castView(view, R.id.textCancel, "field 'textCancel'", TextView.class);
    textCancelView = view;
    // Debouncing drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutOptionContainer = Utils.findRequiredViewAsType(source, R.id.layoutOptionContainer, "field 'layoutOptionContainer'", LinearLayout.class);
    // The background image gets only a click handler, not a field.
    view = Utils.findRequiredView(source, R.id.imageBackground, "method 'onClick'");
    imageBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OptionsDialog target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCancel = null;
    target.layoutOptionContainer = null;

    textCancelView.setOnClickListener(null);
    textCancelView = null;
    imageBackgroundView.setOnClickListener(null);
    imageBackgroundView = null;
  }
}
