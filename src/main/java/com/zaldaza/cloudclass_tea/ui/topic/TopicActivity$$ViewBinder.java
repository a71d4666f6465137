/*
 * Binds the views of a TopicActivity layout onto the activity's fields and sends clicks on four of
 * those views to its onClick, then undoes all of it on unbind. bind creates a BinderHolder. Its
 * constructor looks up every view through the Finder against the given source and writes each
 * typed view to the target's field. For the four clickable views it also keeps its own reference,
 * so unbind can detach their listeners. unbind nulls every target field, clears the four listeners
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ViewBinder<T> {
  /**
   * Each call makes a fresh holder, and that holder is the Unbinder that must be called to release
   * the views again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BinderHolder<>(target, finder, source);
  }

  /**
   * Owns the target for the life of one binding; target becomes null after unbind, which is also
   * how a repeated unbind is detected.
   */
  protected static class BinderHolder<T extends TopicActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set in the constructor; commitView, praiseView
     * and replyView serve the same purpose for their views.
     */
    private View outsideView;

    private View commitView;

    private View praiseView;

    private View replyView;

    protected BinderHolder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused slot for the views that need both a field and a listener.
      View view;
      // Required lookups fail with an error naming this description when the id is missing from
      // the layout or the view has a different type.
      target.ivImgTip = finder.findRequiredViewAsType(source, R.id.ivImgTip, "field 'ivImgTip'", ImageView.class);
      target.ivVoiceTip = finder.findRequiredViewAsType(source, R.id.ivVoiceTip, "field 'ivVoiceTip'", ImageView.class);
      // vOutside needs a field and a listener, so it is fetched once as a plain View, assigned,
      // and kept in outsideView.
      view = finder.findRequiredView(source, R.id.vOutside, "field 'vOutside' and method 'onClick'");
      target.vOutside = view;
      outsideView = view;
      // DebouncingOnClickListener forwards to doClick while dropping rapid repeat clicks; every
      // clickable view here ends in the same target.onClick, which tells them apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btCommit, "field 'btCommit' and method 'onClick'");
      // castView checks the view already fetched against Button instead of looking it up a second
      // time.
      target.btCommit = (Button) finder.castView(view, R.id.btCommit, "field 'btCommit'");
      commitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlMask = finder.findRequiredViewAsType(source, R.id.rlMask, "field 'rlMask'", RelativeLayout.class);
      target.tvCommentsNum = finder.findRequiredViewAsType(source, R.id.tvCommentsNum, "field 'tvCommentsNum'", TextView.class);
      target.tvPraiseNum = finder.findRequiredViewAsType(source, R.id.tvPraiseNum, "field 'tvPraiseNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.ivPraise, "field 'ivPraise' and method 'onClick'");
      target.ivPraise = (ImageView) finder.castView(view, R.id.ivPraise, "field 'ivPraise'");
      praiseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Field name and id differ: the list is looked up by swipe_target but stored in
      // lvCommentList.
      target.lvCommentList = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvCommentList'", ListView.class);
      target.tvReplyTip = finder.findRequiredViewAsType(source, R.id.tvReplyTip, "field 'tvReplyTip'", TextView.class);
      target.lInput = finder.findRequiredViewAsType(source, R.id.llInput, "field 'lInput'", LinearLayout.class);
      target.mPanelRoot = finder.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
      target.inputPanel = finder.findRequiredViewAsType(source, R.id.llpanelRoot, "field 'inputPanel'", LinearLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      target.etInput = finder.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
      target.rlAddPhoto = finder.findRequiredViewAsType(source, R.id.rlAddPhoto, "field 'rlAddPhoto'", RelativeLayout.class);
      target.rlAddVoice = finder.findRequiredViewAsType(source, R.id.rlAddVoice, "field 'rlAddVoice'", RelativeLayout.class);
      target.cardViewInput = finder.findRequiredViewAsType(source, R.id.cardViewInput, "field 'cardViewInput'", LinearLayout.class);
      target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
      // rlReply gets only a listener and no field, so replyView is the only reference the binder
      // has to it.
      view = finder.findRequiredView(source, R.id.rlReply, "method 'onClick'");
      replyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Must be called at most once per binding, after the views are no longer needed.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails here instead of touching views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivImgTip = null;
      target.ivVoiceTip = null;
      target.vOutside = null;
      target.btCommit = null;
      target.rlMask = null;
      target.tvCommentsNum = null;
      target.tvPraiseNum = null;
      target.ivPraise = null;
      target.lvCommentList = null;
      target.tvReplyTip = null;
      target.lInput = null;
      target.mPanelRoot = null;
      target.inputPanel = null;
      target.viewPager = null;
      target.etInput = null;
      target.rlAddPhoto = null;
      target.rlAddVoice = null;
      target.cardViewInput = null;
      target.swipeToLoadLayout = null;

      // Listeners are cleared because the anonymous classes capture target, and the views would
      // otherwise still reach the activity through them.
      outsideView.setOnClickListener(null);
      outsideView = null;
      commitView.setOnClickListener(null);
      commitView = null;
      praiseView.setOnClickListener(null);
      praiseView = null;
      replyView.setOnClickListener(null);
      replyView = null;

      this.target = null;
    }
  }
}
