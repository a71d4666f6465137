/*
 * Binds the search screen's list, root layout and text box from the inflated layout and nulls
 * those fields on unbind. The constructor throws if an id is absent or its view has another type.
 */
package com.zaldaza.cloudclass_tea.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.activitySearch = Utils.findRequiredViewAsType(source, R.id.activity_search, "field 'activitySearch'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Unbind may run once; a repeat call sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.activitySearch = null;
    target.editSearch = null;
  }
}
