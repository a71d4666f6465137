/*
 * Fills the thirteen annotated fields of the theme card holder from views in the card layout: the
 * avatar, user name, type badge, module name, top bar, time, title, image grid, voice message,
 * view count, like icon, like count and comment count. Each lookup throws an exception naming the
 * field if the view is missing or has another type. Renaming an id or changing a field type must
 * therefore be done in both the layout and the holder. unbind drops the holder and sets every one
 * of these fields back to null.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.lss.teacher.R;

public class ThemeViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private ThemeViewProvider.ViewHolder target;

  public ThemeViewProvider$ViewHolder_ViewBinding(ThemeViewProvider.ViewHolder target, View source) {
    // The holder is kept so unbind can reach the same fields later.
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", TextView.class);
    target.textThemeType = Utils.findRequiredViewAsType(source, R.id.textThemeType, "field 'textThemeType'", TextView.class);
    target.textModuleName = Utils.findRequiredViewAsType(source, R.id.textModuleName, "field 'textModuleName'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", RelativeLayout.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, "field 'textCreateTime'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.gridImageView = Utils.findRequiredViewAsType(source, R.id.grid_image_view, "field 'gridImageView'", NineGridLayout.class);
    target.voiceMsg = Utils.findRequiredViewAsType(source, R.id.voice_msg, "field 'voiceMsg'", VoiceMsgView.class);
    target.textBrowserNum = Utils.findRequiredViewAsType(source, R.id.textBrowserNum, "field 'textBrowserNum'", TextView.class);
    target.imagePraise = Utils.findRequiredViewAsType(source, R.id.imagePraise, "field 'imagePraise'", ImageView.class);
    target.textPraiseNum = Utils.findRequiredViewAsType(source, R.id.textPraiseNum, "field 'textPraiseNum'", TextView.class);
    target.textCommentNum = Utils.findRequiredViewAsType(source, R.id.textCommentNum, "field 'textCommentNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeViewProvider.ViewHolder target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textUserName = null;
    target.textThemeType = null;
    target.textModuleName = null;
    target.layoutTop = null;
    target.textCreateTime = null;
    target.textTitle = null;
    target.gridImageView = null;
    target.voiceMsg = null;
    target.textBrowserNum = null;
    target.imagePraise = null;
    target.textPraiseNum = null;
    target.textCommentNum = null;
  }
}
