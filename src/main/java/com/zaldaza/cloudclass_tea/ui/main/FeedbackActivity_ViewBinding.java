/*
 * Puts FeedbackActivity's heading, content editor, counter label, send button and root layout from
 * the view tree into the activity's fields. Taps on the send button go to the activity's
 * onClick(). Every lookup is required, so building the binding fails if the layout lacks one of
 * these ids or gives a different view type. unbind() reverses the work once, nulling the fields
 * and removing the listener.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Class 'FeedbackActivity_ViewBinding'
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity activity;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.activity = target;

    target.textHead = Utils.findRequiredViewAsType(source, R.id.text_head, "field 'textHead'", TextView.class);
    target.editTextContent = Utils.findRequiredViewAsType(source, R.id.edit_text_content, "field 'editTextContent'", EditText.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_send, "field 'buttonSend' and method 'onClick'");
    target.buttonSend = Utils.castView(view, R.id.button_send, "field 'buttonSend'", Button.class);
    // The send button view is kept here because unbind() nulls target.buttonSend before it removes
    // the listener.
    viewButtonSend = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.activity;
    // A second unbind() throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.textHead = null;
    target.editTextContent = null;
    target.textNumber = null;
    target.buttonSend = null;
    target.rootView = null;

    viewButtonSend.setOnClickListener(null);
    viewButtonSend = null;
  }

  private View viewButtonSend;
}
