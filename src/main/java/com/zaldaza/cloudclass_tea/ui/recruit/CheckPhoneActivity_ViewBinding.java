/*
 * Connects CheckPhoneActivity's annotated fields to the views in a layout, forwards their clicks
 * to its onClick, and undoes both in unbind. The constructor looks each id up in source as a
 * required view, casts it to the field's type and assigns it. The four clickable views also get a
 * debouncing listener and are kept in this object's own fields so unbind can remove those
 * listeners. unbind clears target first, so a second call throws.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private CheckPhoneActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those before it detaches the
   * listeners.
   */
  private View radioTypePreView;
  private View radioTypeOffView;
  private View buttonNextView;
  private View imageTelVoiceView;

  public CheckPhoneActivity_ViewBinding(final CheckPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup stops binding with an exception if the id is missing from source, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.radio_type_pre, "field 'radioTypePre' and method 'onClick'");
    target.radioTypePre = Utils.castView(view, R.id.radio_type_pre, "field 'radioTypePre'", RadioButton.class);
    radioTypePreView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled. It then hands the view to the activity's shared onClick, which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_type_off, "field 'radioTypeOff' and method 'onClick'");
    target.radioTypeOff = Utils.castView(view, R.id.radio_type_off, "field 'radioTypeOff'", RadioButton.class);
    radioTypeOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Fields with no click handler are only looked up and cast.
    target.editPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'editPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_tel_voice, "field 'imageTelVoice' and method 'onClick'");
    target.imageTelVoice = Utils.castView(view, R.id.image_tel_voice, "field 'imageTelVoice'", ImageView.class);
    imageTelVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutStuType = Utils.findRequiredViewAsType(source, R.id.layout_stu_type, "field 'layoutStuType'", LinearLayout.class);
    target.activityCheckPhone = Utils.findRequiredViewAsType(source, R.id.activity_check_phone, "field 'activityCheckPhone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckPhoneActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach view references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radioTypePre = null;
    target.radioTypeOff = null;
    target.editPhoneNum = null;
    target.buttonNext = null;
    target.imageTelVoice = null;
    target.layoutStuType = null;
    target.activityCheckPhone = null;

    // Removing the listeners relies on the saved views, because the activity's fields were cleared
    // just above.
    radioTypePreView.setOnClickListener(null);
    radioTypePreView = null;
    radioTypeOffView.setOnClickListener(null);
    radioTypeOffView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    imageTelVoiceView.setOnClickListener(null);
    imageTelVoiceView = null;
  }
}
