/*
 * Wires the views of the add-or-edit live screen onto fields of an AddEditLiveActivity target.
 * Each view is looked up by id in the given source view, and a missing view or one of the wrong
 * type fails at once. Five of the views also keep a private View reference here, so that unbind
 * can detach their listeners later. The constructor must run first, and unbind can then run only
 * once, because a second call finds target null and throws.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Binds AddEditLiveActivity's views. The cover, lecturer, start time, duration and save views all
 * send their clicks to the one onClick, and unbind() undoes every assignment made here.
 */
public class AddEditLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private AddEditLiveActivity target;

  /**
   * Kept apart from target.imageClassesCover so that unbind can still remove the listener after
   * the target's field has been nulled; the four View fields below serve the same purpose.
   */
  private View imageClassesCoverView;

  private View textLecturerNameView;

  private View textStartTimeView;

  private View textDurationView;

  private View buttonSaveView;

  /**
   * Each lookup puts the field name in its message, so a missing id reports which binding failed.
   */
  public AddEditLiveActivity_ViewBinding(final AddEditLiveActivity target, View source) {
    this.target = target;

    View view;
    target.editLiveName = Utils.findRequiredViewAsType(source, R.id.edit_live_name, "field 'editLiveName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_classes_cover, "field 'imageClassesCover' and method 'onClick'");
    target.imageClassesCover = Utils.castView(view, R.id.image_classes_cover, "field 'imageClassesCover'", ImageView.class);
    imageClassesCoverView = view;
    // DebouncingOnClickListener ignores further clicks, from this or any other debounced view,
    // until a task it posts to the main thread re-enables them, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views call the same onClick and pass the clicked view, so that method
        // can tell them apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_lecturer_name, "field 'textLecturerName' and method 'onClick'");
    target.textLecturerName = Utils.castView(view, R.id.text_lecturer_name, "field 'textLecturerName'", TextView.class);
    textLecturerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_start_time, "field 'textStartTime' and method 'onClick'");
    target.textStartTime = Utils.castView(view, R.id.text_start_time, "field 'textStartTime'", TextView.class);
    textStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_duration, "field 'textDuration' and method 'onClick'");
    target.textDuration = Utils.castView(view, R.id.text_duration, "field 'textDuration'", TextView.class);
    textDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // textEndTime gets no listener, so this binding only displays it.
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'textEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'onClick'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    buttonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left-hand label views and layoutCover are looked up but get no listener.
    target.textLeftLiveName = Utils.findRequiredViewAsType(source, R.id.textLeftLiveName, "field 'textLeftLiveName'", TextView.class);
    target.textLeftLecturerName = Utils.findRequiredViewAsType(source, R.id.textLeftLecturerName, "field 'textLeftLecturerName'", TextView.class);
    target.textLeftStartTime = Utils.findRequiredViewAsType(source, R.id.textLeftStartTime, "field 'textLeftStartTime'", TextView.class);
    target.textLeftDuration = Utils.findRequiredViewAsType(source, R.id.textLeftDuration, "field 'textLeftDuration'", TextView.class);
    target.textLeftEndTime = Utils.findRequiredViewAsType(source, R.id.textLeftEndTime, "field 'textLeftEndTime'", TextView.class);
    target.layoutCover = Utils.findRequiredViewAsType(source, R.id.layout_cover, "field 'layoutCover'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method still works on the
    // old target.
    AddEditLiveActivity target = this.target;
    // Without this guard, a second call would reach the listener views below, which are already
    // null, and throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editLiveName = null;
    target.imageClassesCover = null;
    target.textLecturerName = null;
    target.textStartTime = null;
    target.textDuration = null;
    target.textEndTime = null;
    target.buttonSave = null;
    target.textLeftLiveName = null;
    target.textLeftLecturerName = null;
    target.textLeftStartTime = null;
    target.textLeftDuration = null;
    target.textLeftEndTime = null;
    target.layoutCover = null;

    // Listeners are removed through the retained views and not through target, because the target
    // fields were nulled just above.
    imageClassesCoverView.setOnClickListener(null);
    imageClassesCoverView = null;
    textLecturerNameView.setOnClickListener(null);
    textLecturerNameView = null;
    textStartTimeView.setOnClickListener(null);
    textStartTimeView = null;
    textDurationView.setOnClickListener(null);
    textDurationView = null;
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
  }
}
