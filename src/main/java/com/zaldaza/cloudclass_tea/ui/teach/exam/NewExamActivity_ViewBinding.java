/*
 * Binds six views from a layout onto the fields of NewExamActivity and clears them again. The
 * constructor finds each view by resource id and casts it to the field's widget type. unbind nulls
 * the same fields, and it works only once. The only state the two methods share is the stored
 * target.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class NewExamActivity_ViewBinding implements Unbinder {
  private NewExamActivity target;

  public NewExamActivity_ViewBinding(NewExamActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the source view. The
    // quoted field name goes into that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imageView14 = Utils.findRequiredViewAsType(source, R.id.imageView14, "field 'imageView14'", ImageView.class);
    target.showAnalyseIcon = Utils.findRequiredViewAsType(source, R.id.showAnalyseIcon, "field 'showAnalyseIcon'", ImageView.class);
    target.answerInfo = Utils.findRequiredViewAsType(source, R.id.answerInfo, "field 'answerInfo'", TextView.class);
    target.extBtn = Utils.findRequiredViewAsType(source, R.id.extBtn, "field 'extBtn'", Button.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewExamActivity target = this.target;
    // The first unbind nulls the stored target, so a second call lands here and throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imageView14 = null;
    target.showAnalyseIcon = null;
    target.answerInfo = null;
    target.extBtn = null;
    target.relativeLayout = null;
  }
}
