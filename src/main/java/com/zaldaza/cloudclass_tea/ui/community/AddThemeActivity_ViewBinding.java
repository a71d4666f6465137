/*
 * Wires an AddThemeActivity to its inflated layout. The constructor looks up each required view
 * under the source view by id, casts it to the field's type and stores it on the activity. It also
 * attaches a debounced click listener that forwards to target.onClick for the voice, photo and
 * select controls. It keeps its own references to those three clickable views so unbind can detach
 * their listeners later. unbind may run only once after construction; a second call throws because
 * the first clears the target reference.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout;

import com.zaldaza.cloudclass_tea.widget.ReferenceLayout;
import com.zaldaza.lss.teacher.R;

public class AddThemeActivity_ViewBinding implements Unbinder {
  private AddThemeActivity target;

  /**
   * Held separately from the activity's fields so unbind can still reach these views to remove
   * their listeners after the activity fields are nulled.
   */
  private View flAddVoiceView;
  private View flAddPhotoView;
  private View textSelectView;

  public AddThemeActivity_ViewBinding(final AddThemeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a missing id or a view of the wrong type
    // fails here during binding instead of later in the activity.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.text_bage_num, "field 'textBadge'", TextView.class);
    // findRequiredView throws if the id is absent, and its error message uses this description,
    // which names both the field and the onClick method that need the view.
    view = Utils.findRequiredView(source, R.id.flAddVoice, "field 'flAddVoice' and method 'onClick'");
    target.flAddVoice = Utils.castView(view, R.id.flAddVoice, "field 'flAddVoice'", FrameLayout.class);
    flAddVoiceView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the main
    // thread has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flAddPhoto, "field 'flAddPhoto' and method 'onClick'");
    target.flAddPhoto = Utils.castView(view, R.id.flAddPhoto, "field 'flAddPhoto'", FrameLayout.class);
    flAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageDot = Utils.findRequiredViewAsType(source, R.id.image_bage_dot, "field 'imageDot'", ImageView.class);
    target.imageRightArror = Utils.findRequiredViewAsType(source, R.id.image_right_arror, "field 'imageRightArror'", ImageView.class);
    target.liSelectionPlate = Utils.findRequiredViewAsType(source, R.id.li_selection_plate, "field 'liSelectionPlate'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.text_select, "field 'textSelect' and method 'onClick'");
    target.textSelect = Utils.castView(view, R.id.text_select, "field 'textSelect'", TextView.class);
    textSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", KPSwitchFSPanelFrameLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", KPSwitchRootRelativeLayout.class);
    target.referenceLayout = Utils.findRequiredViewAsType(source, R.id.reference_layout, "field 'referenceLayout'", ReferenceLayout.class);
  }

  @Override
  public void unbind() {
    AddThemeActivity target = this.target;
    // Because this.target is cleared on the next line, any repeated unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;
    target.textBadge = null;
    target.flAddVoice = null;
    target.flAddPhoto = null;
    target.imageDot = null;
    target.imageRightArror = null;
    target.liSelectionPlate = null;
    target.viewPager = null;
    target.textSelect = null;
    target.panelRoot = null;
    target.layoutRoot = null;
    target.referenceLayout = null;

    // The anonymous listeners capture the activity, so they are detached from the views before the
    // view references are dropped.
    flAddVoiceView.setOnClickListener(null);
    flAddVoiceView = null;
    flAddPhotoView.setOnClickListener(null);
    flAddPhotoView = null;
    textSelectView.setOnClickListener(null);
    textSelectView = null;
  }
}
