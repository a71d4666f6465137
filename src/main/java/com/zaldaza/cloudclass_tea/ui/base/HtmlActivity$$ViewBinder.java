/*
 * ButterKnife binder for HtmlActivity, loaded by name in BaseActivity.bindViews: its unbinder sets
 * webView from R.id.webView and throws if the view is absent or not an AdvancedWebView. unbind
 * sets the field and its own target back to null.
 */
package com.zaldaza.cloudclass_tea.ui.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldaza.lss.teacher.R;

import im.delight.android.webview.AdvancedWebView;

public class HtmlActivity$$ViewBinder<T extends HtmlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HtmlViewUnbinder<>(target, finder, source);
  }

  protected static class HtmlViewUnbinder<T extends HtmlActivity> implements Unbinder {
    protected T target;

    protected HtmlViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.webView = null;

      this.target = null;
    }
  }
}
