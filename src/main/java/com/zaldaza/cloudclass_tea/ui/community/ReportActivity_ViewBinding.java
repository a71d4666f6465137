/*
 * Connects the report screen's layout views to fields of a ReportActivity and sends clicks from
 * twelve views to that activity's single onClick method, following ButterKnife's Unbinder
 * contract. The constructor looks up each view by id inside the given source view, casts it where
 * the activity field needs a specific type, and keeps its own reference to every clickable view.
 * unbind later clears both the activity's fields and those click listeners. An instance is built
 * once the layout exists, and unbind may run only once per instance.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private ReportActivity target;

  /**
   * Each clickable view is kept here as well as on the activity, because textAdver, textSex,
   * textAvatar, textAttack and textOther have no activity field, so unbind could not remove their
   * listeners any other way.
   */
  private View imageViewClick;
  private View textConfirmClick;
  private View imageAdverClick;
  private View imageSexClick;
  private View imageAvatarClick;
  private View imageAttackClick;
  private View imageOtherClick;
  private View textAdverClick;
  private View textSexClick;
  private View textAvatarClick;
  private View textAttackClick;
  private View textOtherClick;

  /**
   * Utils.findRequiredView throws when an id is missing from source, and the quoted description
   * goes into the error message, so a layout without one of these ids fails at binding time rather
   * than later with a null field.
   */
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    View view;
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'textContent'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", TextView.class);
    // The view is looked up once and then cast, so the same View object fills the activity field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    imageViewClick = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until a
    // re-enable posted after the current click has run, so a fast double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class forwards to the same target.onClick, so the activity has to
        // tell the views apart by their id.
        target.onClick(v);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textConfirm, "field 'textConfirm' and method 'onClick'");
    target.textConfirm = Utils.castView(view, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    textConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageAdver, "field 'imageAdver' and method 'onClick'");
    target.imageAdver = Utils.castView(view, R.id.imageAdver, "field 'imageAdver'", ImageView.class);
    imageAdverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageSex, "field 'imageSex' and method 'onClick'");
    target.imageSex = Utils.castView(view, R.id.imageSex, "field 'imageSex'", ImageView.class);
    imageSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageAvatar, "field 'imageAvatar' and method 'onClick'");
    target.imageAvatar = Utils.castView(view, R.id.imageAvatar, "field 'imageAvatar'", ImageView.class);
    imageAvatarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageAttack, "field 'imageAttack' and method 'onClick'");
    target.imageAttack = Utils.castView(view, R.id.imageAttack, "field 'imageAttack'", ImageView.class);
    imageAttackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageOther, "field 'imageOther' and method 'onClick'");
    target.imageOther = Utils.castView(view, R.id.imageOther, "field 'imageOther'", ImageView.class);
    imageOtherClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click: no activity field is filled, and the view is reachable afterwards
    // only through textAdverClick.
    view = Utils.findRequiredView(source, R.id.textAdver, "method 'onClick'");
    textAdverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textSex, "method 'onClick'");
    textSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textAvatar, "method 'onClick'");
    textAvatarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textAttack, "method 'onClick'");
    textAttackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textOther, "method 'onClick'");
    textOtherClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local because the field is cleared on the next lines while the activity's
    // fields still have to be nulled.
    ReportActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity object
    // lives on.
    target.layoutContent = null;
    target.textContent = null;
    target.textUserName = null;
    target.imageView = null;
    target.textTitle = null;
    target.textConfirm = null;
    target.imageAdver = null;
    target.imageSex = null;
    target.imageAvatar = null;
    target.imageAttack = null;
    target.imageOther = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping the activity reachable.
    imageViewClick.setOnClickListener(null);
    imageViewClick = null;
    textConfirmClick.setOnClickListener(null);
    textConfirmClick = null;
    imageAdverClick.setOnClickListener(null);
    imageAdverClick = null;
    imageSexClick.setOnClickListener(null);
    imageSexClick = null;
    imageAvatarClick.setOnClickListener(null);
    imageAvatarClick = null;
    imageAttackClick.setOnClickListener(null);
    imageAttackClick = null;
    imageOtherClick.setOnClickListener(null);
    imageOtherClick = null;
    textAdverClick.setOnClickListener(null);
    textAdverClick = null;
    textSexClick.setOnClickListener(null);
    textSexClick = null;
    textAvatarClick.setOnClickListener(null);
    textAvatarClick = null;
    textAttackClick.setOnClickListener(null);
    textAttackClick = null;
    textOtherClick.setOnClickListener(null);
    textOtherClick = null;
  }
}
