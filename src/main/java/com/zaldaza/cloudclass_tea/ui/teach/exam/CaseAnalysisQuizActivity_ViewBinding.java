/*
 * Binds CaseAnalysisQuizActivity's rootView to the required layout_root_view in the given source
 * view. unbind clears that field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class CaseAnalysisQuizActivity_ViewBinding implements Unbinder {
  private CaseAnalysisQuizActivity target;

  public CaseAnalysisQuizActivity_ViewBinding(CaseAnalysisQuizActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CaseAnalysisQuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
