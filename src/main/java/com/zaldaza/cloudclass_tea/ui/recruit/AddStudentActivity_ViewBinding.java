/*
 * Connects an AddStudentActivity to the views of its inflated layout and releases them again on
 * unbind(). The constructor finds each required id under the source root, checks its type, and
 * assigns it to the matching activity field. Fifteen of those views, among them the two sex radio
 * buttons, date and picker fields, the save button, the camera row and four voice icons, also get
 * a click listener. Every listener forwards to the activity's one onClick(View). unbind() must be
 * called once after construction. It nulls all 34 view fields, removes the 15 listeners and drops
 * the saved references.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Implements Unbinder, so the activity keeps this instance and calls unbind() when its layout
 * should no longer be referenced.
 */
public class AddStudentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(); unbind() uses the null value to detect a
   * repeated call.
   */
  private AddStudentActivity target;

  /**
   * The fifteen View fields from here on exist only so that unbind() can reach each clickable view
   * and set its listener back to null.
   */
  private View radioSexManView;

  private View radioSexGirlView;

  private View signDateView;

  private View visitDateView;

  private View resourceView;

  private View classView;

  private View domainNameView;

  private View orgNameView;

  private View saveView;

  private View cameraView;

  private View purposeView;

  private View nameVoiceView;

  private View telVoiceView;

  private View numVoiceView;

  private View idCardVoiceView;

  /**
   * Assigns directly into the activity's fields, so those fields and onClick(View) must be visible
   * from this package. A missing id or a wrong view type throws from the library helper, and the
   * bindings made before that point stay in place.
   */
  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    // Views that are only held by the activity go through findRequiredViewAsType, which finds and
    // casts in one step and throws with the given description if either step fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editStuName = Utils.findRequiredViewAsType(source, R.id.edit_stu_name, "field 'editStuName'", EditText.class);
    target.editTelphone = Utils.findRequiredViewAsType(source, R.id.edit_telphone, "field 'editTelphone'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // Each clickable view is looked up once and then used three times: cast into the activity
    // field, saved for unbind(), and given a listener.
    view = Utils.findRequiredView(source, R.id.radio_sex_man, "field 'radioSexMan' and method 'onClick'");
    target.radioSexMan = Utils.castView(view, R.id.radio_sex_man, "field 'radioSexMan'", RadioButton.class);
    radioSexManView = view;
    // The debouncing listener ignores clicks that arrive before the library enables clicking
    // again, so one tap calls onClick once even if the user double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The RadioButton still changes its own checked state within the RadioGroup. This call
        // only adds a notification to the activity's shared onClick, which must check which view
        // was passed in.
        target.onClick(v);
      }
    });
    // Same handling as the first radio button, with its own stored reference so that both
    // listeners can be removed separately.
    view = Utils.findRequiredView(source, R.id.radio_sex_girl, "field 'radioSexGirl' and method 'onClick'");
    target.radioSexGirl = Utils.castView(view, R.id.radio_sex_girl, "field 'radioSexGirl'", RadioButton.class);
    radioSexGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The group itself gets no listener; clicks are seen only through the two buttons bound above.
    target.groupSex = Utils.findRequiredViewAsType(source, R.id.group_sex, "field 'groupSex'", RadioGroup.class);
    target.layoutSummary = Utils.findRequiredViewAsType(source, R.id.layout_summary, "field 'layoutSummary'", LinearLayout.class);
    target.editIdCard = Utils.findRequiredViewAsType(source, R.id.edit_idCard, "field 'editIdCard'", EditText.class);
    // The sign date, visit date and resource fields are TextViews made clickable rather than
    // EditTexts, so their values reach the screen only through code that runs from onClick.
    view = Utils.findRequiredView(source, R.id.text_sign_date, "field 'textSignDate' and method 'onClick'");
    target.textSignDate = Utils.castView(view, R.id.text_sign_date, "field 'textSignDate'", TextView.class);
    signDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_visit_date, "field 'textVisitDate' and method 'onClick'");
    target.textVisitDate = Utils.castView(view, R.id.text_visit_date, "field 'textVisitDate'", TextView.class);
    visitDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_resource, "field 'textResource' and method 'onClick'");
    target.textResource = Utils.castView(view, R.id.text_resource, "field 'textResource'", TextView.class);
    resourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The student number is entered directly in an EditText, so unlike the class field below it
    // needs no listener.
    target.editStuNum = Utils.findRequiredViewAsType(source, R.id.edit_stu_num, "field 'editStuNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_class, "field 'textClass' and method 'onClick'");
    target.textClass = Utils.castView(view, R.id.text_class, "field 'textClass'", TextView.class);
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_domain_name, "field 'textDomainName' and method 'onClick'");
    target.textDomainName = Utils.castView(view, R.id.text_domain_name, "field 'textDomainName'", TextView.class);
    domainNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_org_name, "field 'textOrgName' and method 'onClick'");
    target.textOrgName = Utils.castView(view, R.id.text_org_name, "field 'textOrgName'", TextView.class);
    orgNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The type here is the support library NestedScrollView; the cast fails if the layout uses a
    // plain ScrollView under this id.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'onClick'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These container layouts are bound without listeners, so the activity can, for example,
    // change their visibility. The views inside them keep their own bindings.
    target.layoutOrg = Utils.findRequiredViewAsType(source, R.id.layout_org, "field 'layoutOrg'", LinearLayout.class);
    target.layoutStuNum = Utils.findRequiredViewAsType(source, R.id.layout_stu_num, "field 'layoutStuNum'", LinearLayout.class);
    target.layoutIdCard = Utils.findRequiredViewAsType(source, R.id.layout_idCard, "field 'layoutIdCard'", LinearLayout.class);
    target.layoutSignDate = Utils.findRequiredViewAsType(source, R.id.layout_sign_date, "field 'layoutSignDate'", LinearLayout.class);
    target.layoutVisitDate = Utils.findRequiredViewAsType(source, R.id.layout_visit_date, "field 'layoutVisitDate'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The whole camera row is clickable, not only an icon inside it, so a tap anywhere in the
    // LinearLayout reaches onClick.
    view = Utils.findRequiredView(source, R.id.layout_camera, "field 'layoutCamera' and method 'onClick'");
    target.layoutCamera = Utils.castView(view, R.id.layout_camera, "field 'layoutCamera'", LinearLayout.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_purpose, "field 'textPurpose' and method 'onClick'");
    target.textPurpose = Utils.castView(view, R.id.text_purpose, "field 'textPurpose'", TextView.class);
    purposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutDomain = Utils.findRequiredViewAsType(source, R.id.layout_domain, "field 'layoutDomain'", LinearLayout.class);
    target.layoutOrgName = Utils.findRequiredViewAsType(source, R.id.layout_org_name, "field 'layoutOrgName'", LinearLayout.class);
    // layout_class is only stored here, while the text_class view inside it carries the listener,
    // so taps on the row outside that text are not forwarded.
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", LinearLayout.class);
    // The four voice icons for name, telephone, student number and ID card each get their own
    // listener and stored reference, but all of them call the same onClick.
    view = Utils.findRequiredView(source, R.id.image_name_voice, "field 'imageNameVoice' and method 'onClick'");
    target.imageNameVoice = Utils.castView(view, R.id.image_name_voice, "field 'imageNameVoice'", ImageView.class);
    nameVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_tel_voice, "field 'imageTelVoice' and method 'onClick'");
    target.imageTelVoice = Utils.castView(view, R.id.image_tel_voice, "field 'imageTelVoice'", ImageView.class);
    telVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_num_voice, "field 'imageNumVoice' and method 'onClick'");
    target.imageNumVoice = Utils.castView(view, R.id.image_num_voice, "field 'imageNumVoice'", ImageView.class);
    numVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_idCard_voice, "field 'imageIdCardVoice' and method 'onClick'");
    target.imageIdCardVoice = Utils.castView(view, R.id.image_idCard_voice, "field 'imageIdCardVoice'", ImageView.class);
    idCardVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup; if it throws, every earlier field and listener has already been set, yet
    // the activity holds no Unbinder to undo them.
    target.textClassType = Utils.findRequiredViewAsType(source, R.id.text_class_type, "field 'textClassType'", TextView.class);
  }

  /**
   * Clears the 34 activity fields first and then the 15 listeners, working on the local copy of
   * target because the field is nulled at the start.
   */
  @Override
  public void unbind() {
    AddStudentActivity target = this.target;
    // A repeated unbind() throws here, before it would call setOnClickListener on view references
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references keeps the activity from holding the detached view tree after
    // unbinding.
    target.toolbar = null;
    target.editStuName = null;
    target.editTelphone = null;
    target.textView = null;
    target.radioSexMan = null;
    target.radioSexGirl = null;
    target.groupSex = null;
    target.layoutSummary = null;
    target.editIdCard = null;
    target.textSignDate = null;
    target.textVisitDate = null;
    target.textResource = null;
    target.editStuNum = null;
    target.textClass = null;
    target.textDomainName = null;
    target.textOrgName = null;
    target.scrollView = null;
    target.buttonSave = null;
    target.layoutOrg = null;
    target.layoutStuNum = null;
    target.layoutIdCard = null;
    target.layoutSignDate = null;
    target.layoutVisitDate = null;
    target.recyclerView = null;
    target.layoutCamera = null;
    target.textPurpose = null;
    target.layoutDomain = null;
    target.layoutOrgName = null;
    target.layoutClass = null;
    target.imageNameVoice = null;
    target.imageTelVoice = null;
    target.imageNumVoice = null;
    target.imageIdCardVoice = null;
    target.textClassType = null;

    // Setting the listener to null removes the anonymous class that captured target, so the view
    // no longer keeps the activity reachable.
    radioSexManView.setOnClickListener(null);
    radioSexManView = null;
    radioSexGirlView.setOnClickListener(null);
    radioSexGirlView = null;
    signDateView.setOnClickListener(null);
    signDateView = null;
    visitDateView.setOnClickListener(null);
    visitDateView = null;
    resourceView.setOnClickListener(null);
    resourceView = null;
    classView.setOnClickListener(null);
    classView = null;
    domainNameView.setOnClickListener(null);
    domainNameView = null;
    orgNameView.setOnClickListener(null);
    orgNameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    purposeView.setOnClickListener(null);
    purposeView = null;
    nameVoiceView.setOnClickListener(null);
    nameVoiceView = null;
    telVoiceView.setOnClickListener(null);
    telVoiceView = null;
    numVoiceView.setOnClickListener(null);
    numVoiceView = null;
    // After the last pair, this instance references neither the activity nor any view, and every
    // later call to unbind() fails the check above.
    idCardVoiceView.setOnClickListener(null);
    idCardVoiceView = null;
  }
}
