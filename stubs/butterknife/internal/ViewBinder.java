// Stand-in for ButterKnife's old (8.0-8.2) butterknife.internal.ViewBinder, which ButterKnife 8.8.1
// (served) no longer has. Implemented by the five committed *$$ViewBinder classes: bind looks the
// target's views up in the source through the finder and returns the Unbinder that clears them.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
  Unbinder bind(Finder finder, T target, Object source);
}
