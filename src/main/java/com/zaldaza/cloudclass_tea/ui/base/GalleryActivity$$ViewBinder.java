/*
 * ButterKnife binder for GalleryActivity, loaded by name from BaseActivity: it fills the viewPage
 * and textIndex fields from the activity's layout and clears them again on unbind.
 */
package com.zaldaza.cloudclass_tea.ui.base;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldaza.lss.teacher.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GalleryViewUnbinder<>(target, finder, source);
  }

  protected static class GalleryViewUnbinder<T extends GalleryActivity> implements Unbinder {
    protected T activity;

    protected GalleryViewUnbinder(T activity, Finder finder, Object source) {
      this.activity = activity;

      // Required lookups throw when the id is absent or the view has another type; the quoted text
      // names the field in that error.
      activity.viewPage = finder.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
      activity.textIndex = finder.findRequiredViewAsType(source, R.id.text_index, "field 'textIndex'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.activity;
      // A second unbind call throws, because the first one set activity to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.viewPage = null;
      target.textIndex = null;

      this.activity = null;
    }
  }
}
