/*
 * Binds the six views of the live details screen onto LiveDetailsActivity's fields by id, failing
 * at once if one is missing or has the wrong type. Clicks on the push button reach the activity's
 * onClick through a debouncing listener. unbind nulls those fields and detaches the listener, and
 * can run only once.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class LiveDetailsActivity_ViewBinding implements Unbinder {
  private LiveDetailsActivity target;

  /**
   * Kept so that unbind can remove the listener after target.buttonPush has been nulled.
   */
  private View buttonPushView;

  public LiveDetailsActivity_ViewBinding(final LiveDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.textLiveName = Utils.findRequiredViewAsType(source, R.id.text_live_name, "field 'textLiveName'", TextView.class);
    target.textLiveTime = Utils.findRequiredViewAsType(source, R.id.text_live_time, "field 'textLiveTime'", TextView.class);
    target.textLecturerName = Utils.findRequiredViewAsType(source, R.id.text_lecturer_name, "field 'textLecturerName'", TextView.class);
    target.textLiveState = Utils.findRequiredViewAsType(source, R.id.text_live_state, "field 'textLiveState'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.button_push, "field 'buttonPush' and method 'onClick'");
    target.buttonPush = Utils.castView(view, R.id.button_push, "field 'buttonPush'", Button.class);
    buttonPushView = view;
    // Further clicks from any debounced view are ignored until a task posted to the main thread
    // re-enables them, so a double tap cannot start or end the live twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveDetailsActivity target = this.target;
    // A second unbind throws here instead of failing on buttonPushView, which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLiveName = null;
    target.textLiveTime = null;
    target.textLecturerName = null;
    target.textLiveState = null;
    target.webView = null;
    target.buttonPush = null;

    buttonPushView.setOnClickListener(null);
    buttonPushView = null;
  }
}
