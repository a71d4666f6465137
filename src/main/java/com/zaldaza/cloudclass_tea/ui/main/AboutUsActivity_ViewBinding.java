/*
 * Looks up AboutUsActivity's logo image, version label and WebView by id and stores them in its
 * fields, and unbind() clears them again. No listeners are attached, so unbinding only drops
 * references.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Class 'AboutUsActivity_ViewBinding'
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind() knows which activity's fields to clear.
   */
  private AboutUsActivity activity;

  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    this.activity = target;

    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'imageViewLogo'", ImageView.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textView_version, "field 'textViewVersion'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.activity;
    // A second call to unbind() finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.imageViewLogo = null;
    target.textViewVersion = null;
    target.webView = null;

  }
}
