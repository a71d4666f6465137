/*
 * Binds an AddVoiceFragment to its layout by finding each required view by id, casting it to the
 * field's type and assigning it onto the fragment. The play and new-voice buttons also get
 * debounced click listeners, and both listeners call target.onClick. unbind nulls those fields,
 * detaches the two listeners and may run only once; a second call throws IllegalStateException.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.lss.teacher.R;

public class AddVoiceFragment_ViewBinding implements Unbinder {
  private AddVoiceFragment target;

  /**
   * Kept here so unbind can still detach the listeners after the fragment's fields are nulled.
   */
  private View btPlayView;
  private View btNewVoiceView;

  public AddVoiceFragment_ViewBinding(final AddVoiceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btPlay, "field 'btPlay' and method 'onClick'");
    target.btPlay = Utils.castView(view, R.id.btPlay, "field 'btPlay'", Button.class);
    btPlayView = view;
    // Both buttons route into the one onClick, which switches on the view id. Debouncing ignores a
    // click until the re-enable it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecodeTime = Utils.findRequiredViewAsType(source, R.id.tvRecodeTime, "field 'tvRecodeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btNewVoice, "field 'btNewVoice' and method 'onClick'");
    target.btNewVoice = Utils.castView(view, R.id.btNewVoice, "field 'btNewVoice'", Button.class);
    btNewVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPlayView = Utils.findRequiredViewAsType(source, R.id.rlPlayView, "field 'rlPlayView'", RelativeLayout.class);
    target.buttonRecordVoice = Utils.findRequiredViewAsType(source, R.id.button_record_voice, "field 'buttonRecordVoice'", RecordButton.class);
    target.tvVoiceTip = Utils.findRequiredViewAsType(source, R.id.tvVoiceTip, "field 'tvVoiceTip'", TextView.class);
    target.rlRecordView = Utils.findRequiredViewAsType(source, R.id.rlRecordView, "field 'rlRecordView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddVoiceFragment target = this.target;
    // this.target is set to null next, so this check rejects any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btPlay = null;
    target.tvRecodeTime = null;
    target.btNewVoice = null;
    target.rlPlayView = null;
    target.buttonRecordVoice = null;
    target.tvVoiceTip = null;
    target.rlRecordView = null;

    btPlayView.setOnClickListener(null);
    btPlayView = null;
    btNewVoiceView.setOnClickListener(null);
    btNewVoiceView = null;
  }
}
