/*
 * Binds HeadInfoActivity's view fields from a root view by id and clears them again. The
 * constructor looks up each required view, typed as the field's class, and puts the field name in
 * the error text. unbind nulls every field and drops the target. Because target is then null, a
 * second unbind throws IllegalStateException.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class HeadInfoActivity_ViewBinding implements Unbinder {
  private HeadInfoActivity target;

  public HeadInfoActivity_ViewBinding(HeadInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails while the binding is
    // constructed, instead of leaving a null field.
    target.background = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'background'", ImageView.class);
    target.background_blur = Utils.findRequiredViewAsType(source, R.id.image_background_blur, "field 'background_blur'", ImageView.class);
    // vCircle is declared as View, so the untyped findRequiredView is enough.
    target.vCircle = Utils.findRequiredView(source, R.id.vCircle, "field 'vCircle'");
    target.imageUserIcon = Utils.findRequiredViewAsType(source, R.id.image_user_icon, "field 'imageUserIcon'", ImageView.class);
    target.textViewNickName = Utils.findRequiredViewAsType(source, R.id.textView_nickName, "field 'textViewNickName'", TextView.class);
    target.textPostNum = Utils.findRequiredViewAsType(source, R.id.text_postNum, "field 'textPostNum'", TextView.class);
    target.reHead = Utils.findRequiredViewAsType(source, R.id.relativeLayout_head, "field 'reHead'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    HeadInfoActivity target = this.target;
    // target doubles as the bound flag, so clearing it first makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.background = null;
    target.background_blur = null;
    target.vCircle = null;
    target.imageUserIcon = null;
    target.textViewNickName = null;
    target.textPostNum = null;
    target.reHead = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rootView = null;
  }
}
