/*
 * Connects DetectionActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's package-visible fields and routes the three buttons' clicks to the
 * activity's single onClick. unbind undoes this exactly once: it clears the activity's fields and
 * removes the listeners, so the views no longer reach the activity.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class DetectionActivity_ViewBinding implements Unbinder {
  private DetectionActivity target;

  /**
   * The button views are kept here so unbind can still remove their listeners after the activity's
   * own fields have been cleared.
   */
  private View buttonRecognizeView;

  private View buttonUploadView;

  private View buttonAuthenticateView;

  public DetectionActivity_ViewBinding(final DetectionActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view has another
    // type, so a renamed or retyped view fails at binding time rather than at first use.
    target.textExamSite = Utils.findRequiredViewAsType(source, R.id.text_exam_site, "field 'textExamSite'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", ImageView.class);
    target.textResult = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'textResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_recognize, "field 'buttonRecognize' and method 'onClick'");
    target.buttonRecognize = Utils.castView(view, R.id.button_recognize, "field 'buttonRecognize'", Button.class);
    buttonRecognizeView = view;
    // DebouncingOnClickListener ignores a second click that comes in quick succession, which keeps
    // a double tap from starting two photo requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_upload, "field 'buttonUpload' and method 'onClick'");
    target.buttonUpload = Utils.castView(view, R.id.button_upload, "field 'buttonUpload'", Button.class);
    buttonUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_authenticate, "field 'buttonAuthenticate' and method 'onClick'");
    target.buttonAuthenticate = Utils.castView(view, R.id.button_authenticate, "field 'buttonAuthenticate'", Button.class);
    buttonAuthenticateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetectionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textExamSite = null;
    target.textLocation = null;
    target.imagePhoto = null;
    target.textResult = null;
    target.buttonRecognize = null;
    target.buttonUpload = null;
    target.buttonAuthenticate = null;

    // Removing the listeners stops these views from calling onClick on the activity after unbind.
    buttonRecognizeView.setOnClickListener(null);
    buttonRecognizeView = null;
    buttonUploadView.setOnClickListener(null);
    buttonUploadView = null;
    buttonAuthenticateView.setOnClickListener(null);
    buttonAuthenticateView = null;
  }
}
