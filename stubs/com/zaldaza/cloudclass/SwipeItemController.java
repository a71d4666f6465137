// Stand-in for AndroidSwipeLayout's SwipeItemMangerInterface (com.daimajia.swipe:library, not served),
// under the name the app uses. The app's adapters only mark themselves with it; none of the real
// interface's members is implemented or called, so it declares none.
package com.zaldaza.cloudclass;

/**
 * Marks an adapter whose rows are swipe items managed by a {@link SwipeItemHelper}.
 */
public interface SwipeItemController {
}
