/*
 * Puts MainActivity's drawer, navigation view, menu list, header labels, avatar images and exit
 * row from the view tree into the activity's fields. Taps on the top avatar and on the exit row
 * both go to onClick(View), which tells them apart by id. The constructor requires every view to
 * exist with the expected type. unbind() nulls all fields and removes both listeners, and can be
 * called only once.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

/**
 * Class 'MainActivity_ViewBinding'
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null value here marks the bindings as already released.
   */
  private MainActivity activity;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.activity = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    View view;
    // One local view variable is reused for both clickable views. Each view is also kept in its
    // own field so that unbind() can remove its listener after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'onClick'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    viewImageAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view along so that onClick can switch on its id.
        target.onClick(v);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.recyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerViewMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_exit, "field 'layoutExit' and method 'onClick'");
    target.layoutExit = Utils.castView(view, R.id.layout_exit, "field 'layoutExit'", LinearLayout.class);
    viewLayoutExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageNavAvatar = Utils.findRequiredViewAsType(source, R.id.image_nav_avatar, "field 'imageNavAvatar'", ImageView.class);
    target.textOrgName = Utils.findRequiredViewAsType(source, R.id.text_org_name, "field 'textOrgName'", TextView.class);
    target.textTopName = Utils.findRequiredViewAsType(source, R.id.text_top_name, "field 'textTopName'", TextView.class);
    target.textAccount = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'textAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.activity;
    // A second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.navigationView = null;
    target.imageAvatar = null;
    target.drawerLayout = null;
    target.recyclerViewMenu = null;
    target.layoutExit = null;
    target.imageNavAvatar = null;
    target.textOrgName = null;
    target.textTopName = null;
    target.textAccount = null;

    // The listeners are removed through the kept views, because target.imageAvatar and
    // target.layoutExit were already set to null above.
    viewImageAvatar.setOnClickListener(null);
    viewImageAvatar = null;
    viewLayoutExit.setOnClickListener(null);
    viewLayoutExit = null;
  }

  private View viewImageAvatar;
  private View viewLayoutExit;
}
