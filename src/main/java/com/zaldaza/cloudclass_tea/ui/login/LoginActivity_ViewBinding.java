/*
 * Puts LoginActivity's account and password inputs, its login button and a TextView from the
 * inflated view tree into the activity's fields. Taps on the button go to the activity's
 * no-argument onClick(). The constructor does every lookup at once and fails if any view is
 * missing or has the wrong type. unbind() undoes all of this, and only once.
 */
package com.zaldaza.cloudclass_tea.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Class 'LoginActivity_ViewBinding'
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null so that a second unbind() can be detected.
   */
  private LoginActivity activity;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.activity = target;

    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onClick'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    // The button view is kept in its own field because unbind() nulls target.buttonLogin before it
    // removes the click listener.
    viewButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.textConceal = Utils.findRequiredViewAsType(source, R.id.text_conceal, "field 'textConceal'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.editAccount = null;
    target.editPassword = null;
    target.buttonLogin = null;
    target.textConceal = null;

    viewButtonLogin.setOnClickListener(null);
    viewButtonLogin = null;
  }

  private View viewButtonLogin;
}
