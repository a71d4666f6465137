/*
 * Binds the topic detail screen's views to fields of TopicDetailActivity and sends clicks on four
 * of them to its one onClick(View). The constructor finds each view in source and fails with an
 * exception if an id is missing or a type is wrong. The four clickable views are also kept in
 * private fields, so unbind() can detach their listeners afterward. unbind() clears the activity
 * fields and listeners and can be called only once.
 */
package com.zaldaza.cloudclass_tea.ui.teach.topic;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;
import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  /**
   * These four fields keep the clickable views after the activity fields are cleared, so unbind()
   * can still remove their listeners.
   */
  private View viewVOutside;

  private View viewIvPraise;

  private View viewLayoutReply;

  private View viewImageIcon;

  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found without a type check first and cast separately, because the same
    // view is needed both as the listener holder and as the typed field.
    view = Utils.findRequiredView(source, R.id.vOutside, "field 'vOutside' and method 'onClick'");
    target.vOutside = view;
    viewVOutside = view;
    // Every clickable view calls the same target.onClick, so that method must tell the sources
    // apart, for example by view id. The debouncing listener filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutMask = Utils.findRequiredViewAsType(source, R.id.layoutMask, "field 'layoutMask'", RelativeLayout.class);
    target.textCommentsNum = Utils.findRequiredViewAsType(source, R.id.textCommentsNum, "field 'textCommentsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPraise, "field 'imagePraise' and method 'onClick'");
    target.imagePraise = Utils.castView(view, R.id.ivPraise, "field 'imagePraise'", ImageView.class);
    viewIvPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textPraiseNum = Utils.findRequiredViewAsType(source, R.id.textPraiseNum, "field 'textPraiseNum'", TextView.class);
    // The field is named scrollView but is looked up under the id swipe_target, so the layout has
    // to keep that id.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layoutReply, "field 'layoutReply' and method 'onClick'");
    target.layoutReply = Utils.castView(view, R.id.layoutReply, "field 'layoutReply'", RelativeLayout.class);
    viewLayoutReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textReplyTip = Utils.findRequiredViewAsType(source, R.id.textReplyTip, "field 'textReplyTip'", TextView.class);
    target.inputPanelLayout = Utils.findRequiredViewAsType(source, R.id.inputPanelLayout, "field 'inputPanelLayout'", MediaInputPanelLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // This is the fourth and last view wired to onClick, after vOutside, ivPraise and layoutReply.
    view = Utils.findRequiredView(source, R.id.imageIcon, "field 'imageIcon' and method 'onClick'");
    target.imageIcon = Utils.castView(view, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
    viewImageIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    target.textCTime = Utils.findRequiredViewAsType(source, R.id.textCTime, "field 'textCTime'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.layoutPanelRoot = Utils.findRequiredViewAsType(source, R.id.layoutPanelRoot, "field 'layoutPanelRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind() into an IllegalStateException instead of a
    // NullPointerException on the view fields.
    this.target = null;

    target.vOutside = null;
    target.layoutMask = null;
    target.textCommentsNum = null;
    target.imagePraise = null;
    target.textPraiseNum = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.layoutReply = null;
    target.textReplyTip = null;
    target.inputPanelLayout = null;
    target.swipeToLoadLayout = null;
    target.imageIcon = null;
    target.webViewContainer = null;
    target.textCTime = null;
    target.textTitle = null;
    target.layoutPanelRoot = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer keep it reachable once the bindings are cleared.
    viewVOutside.setOnClickListener(null);
    viewVOutside = null;
    viewIvPraise.setOnClickListener(null);
    viewIvPraise = null;
    viewLayoutReply.setOnClickListener(null);
    viewLayoutReply = null;
    viewImageIcon.setOnClickListener(null);
    viewImageIcon = null;
  }
}
