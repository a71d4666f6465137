/*
 * Connects DocActivity to its layout. The constructor finds each required view by id in source,
 * casts it and stores it in the activity's bound fields, and routes Done-button clicks to the
 * activity's onClick. unbind reverses this, clearing the fields and the click listener.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class DocActivity_ViewBinding implements Unbinder {
  private DocActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after target.btnDone has been
   * nulled.
   */
  private View viewBtnDone;

  public DocActivity_ViewBinding(final DocActivity target, View source) {
    this.target = target;

    View view;
    target.layoutDoc = Utils.findRequiredViewAsType(source, R.id.layout_doc, "field 'layoutDoc'", RelativeLayout.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    target.recycleViewNote = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleViewNote'", RecyclerView.class);
    target.cardViewInput = Utils.findRequiredViewAsType(source, R.id.cardView_input, "field 'cardViewInput'", CardView.class);
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    // The Done view is found once, then cast for the field and reused for the listener; a missing
    // or wrongly typed view fails with the quoted field description.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DocActivity target = this.target;
    // Throws on a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDoc = null;
    target.textComment = null;
    target.recycleViewNote = null;
    target.cardViewInput = null;
    target.editTextInput = null;
    target.btnDone = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
