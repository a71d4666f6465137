/*
 * Binds and releases ChapterNameViewBinder.ViewHolder's single field. The constructor finds
 * text_chapter_name as a TextView in the source view and stores it; unbind clears it and the
 * holder reference.
 */
package com.zaldaza.univ_tea.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ChapterNameViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ChapterNameViewBinder.ViewHolder target;

  public ChapterNameViewBinder$ViewHolder_ViewBinding(ChapterNameViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.textChapterName = Utils.findRequiredViewAsType(source, R.id.text_chapter_name, "field 'textChapterName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterNameViewBinder.ViewHolder target = this.target;
    // A repeated unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textChapterName = null;
  }
}
