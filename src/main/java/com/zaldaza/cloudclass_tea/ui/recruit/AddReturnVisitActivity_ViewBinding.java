/*
 * Connects an AddReturnVisitActivity to the views of its inflated layout and later releases them
 * again. The constructor looks up every view it needs under the source root, casts it, and stores
 * it in a field of the activity. Seven of those views also get a click listener, and each listener
 * forwards the click to the activity's single onClick(View). The clickable views are also kept
 * here so that unbind() can remove their listeners. unbind() must run only once after
 * construction: it clears the activity's 16 view fields and the 7 listeners.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.cloudclass_tea.widget.StudentHeadView;
import com.zaldaza.lss.teacher.R;

/**
 * Implements the library's Unbinder, so the activity can hold this object and call unbind() when
 * its views are no longer valid.
 */
public class AddReturnVisitActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the bindings as already
   * released.
   */
  private AddReturnVisitActivity target;

  /**
   * These seven View fields have no other use than to let unbind() find and detach the click
   * listeners installed in the constructor.
   */
  private View revisitDaysView;

  private View nextVisitView;

  private View intentSituationView;

  private View voiceView;

  private View cancelView;

  private View saveView;

  private View layoutClassView;

  /**
   * Writes straight into the activity's fields, so those fields and onClick cannot be private. Any
   * required id that is absent from source makes the lookup throw, and the constructor stops
   * partway through.
   */
  public AddReturnVisitActivity_ViewBinding(final AddReturnVisitActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when R.id.layout_revisit_days
    // is missing, naming both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.layout_revisit_days, "field 'revisitDaysLi' and method 'onClick'");
    // castView throws if the found view is not a LinearLayout, so the layout and the field type
    // must agree.
    target.revisitDaysLi = Utils.castView(view, R.id.layout_revisit_days, "field 'revisitDaysLi'", LinearLayout.class);
    revisitDaysView = view;
    // The debouncing listener drops a second click that arrives before the library enables clicks
    // again, so a fast double tap on this row reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share this one handler, so the activity must tell them apart
        // by the View it receives, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_next_visit, "field 'nextVisitLi' and method 'onClick'");
    target.nextVisitLi = Utils.castView(view, R.id.layout_next_visit, "field 'nextVisitLi'", LinearLayout.class);
    nextVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_intention_situation, "field 'intentSituationLi' and method 'onClick'");
    target.intentSituationLi = Utils.castView(view, R.id.layout_intention_situation, "field 'intentSituationLi'", LinearLayout.class);
    intentSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only read or changed by the activity and get no listener, so a single lookup
    // that also casts is enough.
    target.revisitDaysTv = Utils.findRequiredViewAsType(source, R.id.text_revisit_days, "field 'revisitDaysTv'", TextView.class);
    target.nextVisitTv = Utils.findRequiredViewAsType(source, R.id.text_next_visit, "field 'nextVisitTv'", TextView.class);
    target.intentSituationTv = Utils.findRequiredViewAsType(source, R.id.text_intention_situation, "field 'intentSituationTv'", TextView.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.button_record_voice, "field 'voiceBtn'", RecordButton.class);
    // The voice message view is both stored and made clickable, unlike voiceBtn above, which is
    // bound without a listener here.
    view = Utils.findRequiredView(source, R.id.flVoiceView, "field 'flVoiceView' and method 'onClick'");
    target.flVoiceView = Utils.castView(view, R.id.flVoiceView, "field 'flVoiceView'", VoiceMsgView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.text_cancel, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addRecordtv = Utils.findRequiredViewAsType(source, R.id.text_add_recording, "field 'addRecordtv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.button_save, "field 'saveBtn'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
    target.studentHead = Utils.findRequiredViewAsType(source, R.id.student_head, "field 'studentHead'", StudentHeadView.class);
    view = Utils.findRequiredView(source, R.id.layout_class, "field 'layoutClass' and method 'onClick'");
    target.layoutClass = Utils.castView(view, R.id.layout_class, "field 'layoutClass'", LinearLayout.class);
    layoutClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  /**
   * Fields are cleared before listeners, and each step uses the local copy of target because the
   * field itself is nulled first.
   */
  @Override
  public void unbind() {
    AddReturnVisitActivity target = this.target;
    // A second call to unbind() fails at once instead of running into the view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's references lets the old view tree be collected even while the
    // activity object lives on.
    target.revisitDaysLi = null;
    target.nextVisitLi = null;
    target.intentSituationLi = null;
    target.revisitDaysTv = null;
    target.nextVisitTv = null;
    target.intentSituationTv = null;
    target.voiceBtn = null;
    target.flVoiceView = null;
    target.cancelTv = null;
    target.addRecordtv = null;
    target.saveBtn = null;
    target.contentEdit = null;
    target.studentHead = null;
    target.layoutClass = null;
    target.recyclerView = null;
    target.scrollView = null;

    // Removing the listener breaks the link from the view back to the activity through the
    // anonymous class, which captures target.
    revisitDaysView.setOnClickListener(null);
    revisitDaysView = null;
    nextVisitView.setOnClickListener(null);
    nextVisitView = null;
    intentSituationView.setOnClickListener(null);
    intentSituationView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    layoutClassView.setOnClickListener(null);
    layoutClassView = null;
  }
}
