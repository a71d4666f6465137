/*
 * Binds ThemeDetailActivity's theme detail layout: it fills the activity's view fields and wires
 * four views (vOutside, the praise icon, the reply bar and imageIcon) to the activity's onClick.
 * It uses the same ButterKnife Unbinder pattern as the report screen's binding. Four private
 * fields keep the clickable views so that unbind can remove their listeners after clearing the
 * activity's fields. unbind may run only once.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.cloudclass_tea.widget.ReferenceLayout;
import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private ThemeDetailActivity target;

  /**
   * Only the four views with click handlers are kept here; the other views are reachable only
   * through the activity's fields.
   */
  private View vOutsideClick;
  private View praiseClick;
  private View replyClick;
  private View iconClick;

  public ThemeDetailActivity_ViewBinding(ThemeDetailActivity target, View source) {
    this.target = target;

    View view;
    // vOutside is stored as a plain View, so no cast is needed, unlike the typed fields below.
    view = Utils.findRequiredView(source, R.id.vOutside, "field 'vOutside' and method 'onClick'");
    target.vOutside = view;
    vOutsideClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutMask = Utils.findRequiredViewAsType(source, R.id.layoutMask, "field 'layoutMask'", RelativeLayout.class);
    target.textCommentsNum = Utils.findRequiredViewAsType(source, R.id.textCommentsNum, "field 'textCommentsNum'", TextView.class);
    // The field imagePraise is bound to the id ivPraise; renaming either one means updating this
    // line and the unbind code.
    view = Utils.findRequiredView(source, R.id.ivPraise, "field 'imagePraise' and method 'onClick'");
    target.imagePraise = Utils.castView(view, R.id.ivPraise, "field 'imagePraise'", ImageView.class);
    praiseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field scrollView comes from the id swipe_target, which is the content id that
    // SwipeToLoadLayout looks for among its children, so this id can't be renamed freely.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The reply bar is both a typed RelativeLayout field and a click source, so it is fetched once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.layoutReply, "field 'layoutReply' and method 'onClick'");
    target.layoutReply = Utils.castView(view, R.id.layoutReply, "field 'layoutReply'", RelativeLayout.class);
    replyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textReplyTip = Utils.findRequiredViewAsType(source, R.id.textReplyTip, "field 'textReplyTip'", TextView.class);
    target.inputPanelLayout = Utils.findRequiredViewAsType(source, R.id.inputPanelLayout, "field 'inputPanelLayout'", MediaInputPanelLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.textBrowserNum = Utils.findRequiredViewAsType(source, R.id.textBrowserNum, "field 'textBrowserNum'", TextView.class);
    target.textPraiseNum = Utils.findRequiredViewAsType(source, R.id.textPraiseNum, "field 'textPraiseNum'", TextView.class);
    target.textCommentNum = Utils.findRequiredViewAsType(source, R.id.textCommentNum, "field 'textCommentNum'", TextView.class);
    // voiceMsgView is bound to the id voiceView, another case where the field name and the layout
    // id differ.
    target.voiceMsgView = Utils.findRequiredViewAsType(source, R.id.voiceView, "field 'voiceMsgView'", VoiceMsgView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.textCreateTime, "field 'textCreateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageIcon, "field 'imageIcon' and method 'onClick'");
    target.imageIcon = Utils.castView(view, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
    iconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // gridImageView maps to layoutImagesContainer, and referenceLayout, on the next line, maps to
    // reference_layout; a missing id throws during construction.
    target.gridImageView = Utils.findRequiredViewAsType(source, R.id.layoutImagesContainer, "field 'gridImageView'", NineGridLayout.class);
    target.referenceLayout = Utils.findRequiredViewAsType(source, R.id.reference_layout, "field 'referenceLayout'", ReferenceLayout.class);
  }

  /**
   * The activity reference is read, checked and cleared before any field is touched, so a second
   * call throws "Bindings already cleared."
   */
  @Override
  public void unbind() {
    ThemeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vOutside = null;
    target.layoutMask = null;
    target.textCommentsNum = null;
    target.imagePraise = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.layoutReply = null;
    target.textReplyTip = null;
    target.inputPanelLayout = null;
    target.swipeToLoadLayout = null;
    target.textBrowserNum = null;
    target.textPraiseNum = null;
    target.textCommentNum = null;
    target.voiceMsgView = null;
    target.webView = null;
    target.textUserName = null;
    target.textTitle = null;
    target.textCreateTime = null;
    target.imageIcon = null;
    target.gridImageView = null;
    target.referenceLayout = null;

    // The listeners capture the activity, so they are removed from the views as well as dropped
    // from the fields.
    vOutsideClick.setOnClickListener(null);
    vOutsideClick = null;
    praiseClick.setOnClickListener(null);
    praiseClick = null;
    replyClick.setOnClickListener(null);
    replyClick = null;
    iconClick.setOnClickListener(null);
    iconClick = null;
  }
}
