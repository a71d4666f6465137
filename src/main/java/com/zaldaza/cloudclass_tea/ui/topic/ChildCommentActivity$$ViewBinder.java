/*
 * Binds the activity's comment input, reply list, send button and delete button, and routes both
 * button clicks to the activity's onClick. bind creates an unbinder whose constructor looks up
 * each required view in source and assigns it to the target's fields. The unbinder keeps the two
 * clickable views so that unbind can detach their listeners, clear the target's fields and drop
 * its own target reference. A second call to unbind throws IllegalStateException.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldaza.lss.teacher.R;
import com.zaldaza.zybaseandroid.widget.XListView.XListView;

public class ChildCommentActivity$$ViewBinder<T extends ChildCommentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can undo what the constructor set
   * up.
   */
  protected static class ActivityUnbinder<T extends ChildCommentActivity> implements Unbinder {
    protected T target;

    private View ibtnSendView;

    private View btDeleteView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookups assign directly to the activity's package-private fields, which is why those
      // fields are not private there.
      target.etComments = finder.findRequiredViewAsType(source, R.id.etComments, "field 'etComments'", EditText.class);
      target.lv_comments = finder.findRequiredViewAsType(source, R.id.lvComments, "field 'lv_comments'", XListView.class);
      view = finder.findRequiredView(source, R.id.ibtnSend, "field 'ibtnSend' and method 'onClick'");
      target.ibtnSend = finder.castView(view, R.id.ibtnSend, "field 'ibtnSend'");
      ibtnSendView = view;
      // The debouncing listener collapses rapid repeated taps into one doClick call, so one quick
      // double tap does not send a reply twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btDelete, "field 'btDelete' and method 'onClick'");
      target.btDelete = finder.castView(view, R.id.btDelete, "field 'btDelete'");
      btDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The constructor sets this.target and the last step of unbind nulls it, so a repeated
      // unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etComments = null;
      target.lv_comments = null;
      target.ibtnSend = null;
      target.btDelete = null;

      ibtnSendView.setOnClickListener(null);
      ibtnSendView = null;
      btDeleteView.setOnClickListener(null);
      btDeleteView = null;

      this.target = null;
    }
  }
}
