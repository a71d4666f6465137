// Stand-in for ButterKnife's old (8.0-8.2) butterknife.internal.Finder, which ButterKnife 8.8.1
// (served) no longer has. The five committed *$$ViewBinder classes look their views up through it.
// The source is an Activity, a View or a Dialog; each constant looks views up in its kind of source.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public enum Finder {
  VIEW {
    @Override
    View findView(Object source, int id) {
      return ((View) source).findViewById(id);
    }

    @Override
    Context contextOf(Object source) {
      return ((View) source).getContext();
    }
  },
  ACTIVITY {
    @Override
    View findView(Object source, int id) {
      return ((Activity) source).findViewById(id);
    }

    @Override
    Context contextOf(Object source) {
      return (Activity) source;
    }
  },
  DIALOG {
    @Override
    View findView(Object source, int id) {
      return ((Dialog) source).findViewById(id);
    }

    @Override
    Context contextOf(Object source) {
      return ((Dialog) source).getContext();
    }
  };

  abstract View findView(Object source, int id);

  abstract Context contextOf(Object source);

  /** The view with this id in the source; throws when the source has none. */
  public View findRequiredView(Object source, int id, String who) {
    View view = findView(source, id);
    if (view == null) {
      throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
          + " for " + who + " was not found in " + source.getClass().getName()
          + ". If this view is optional add '@Nullable' annotation.");
    }
    return view;
  }

  /** The view with this id in the source, checked to be of the given type. */
  public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
    View view = findRequiredView(source, id, who);
    if (!cls.isInstance(view)) {
      throw new IllegalStateException("View '" + idName(source, id) + "' with ID " + id + " for "
          + who + " was of the wrong type: it is a " + view.getClass().getName() + ", expected "
          + cls.getName() + ".");
    }
    return cls.cast(view);
  }

  /** The view as the type that the caller's field has. */
  @SuppressWarnings("unchecked")
  public <T> T castView(View view, int id, String who) {
    return (T) view;
  }

  private String idName(Object source, int id) {
    try {
      return contextOf(source).getResources().getResourceEntryName(id);
    } catch (Resources.NotFoundException e) {
      return String.valueOf(id);
    }
  }
}
