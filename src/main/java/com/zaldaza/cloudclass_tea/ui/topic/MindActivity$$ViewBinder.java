/*
 * Binds the list and pull-to-refresh views of MindActivity from the layout source into its fields
 * and clears them again on unbind. bind creates a ViewFinderUnbinder, whose constructor looks both
 * views up by id and type and whose unbind sets them back to null.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldaza.lss.teacher.R;

public class MindActivity$$ViewBinder<T extends MindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewFinderUnbinder<>(target, finder, source);
  }

  protected static class ViewFinderUnbinder<T extends MindActivity> implements Unbinder {
    protected T target;

    protected ViewFinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.recycleView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared once
      // only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recycleView = null;
      target.swipeRefreshLayout = null;

      this.target = null;
    }
  }
}
