// Stand-in for SwipeToLoadLayout's OnRefreshListener (com.github.Aspsine:SwipeToLoadLayout, not served).
package com.aspsine.swipetoloadlayout;

/**
 * Called by {@link SwipeToLoadLayout} when a refresh starts (pulled past the header or
 * setRefreshing(true)).
 */
public interface OnRefreshListener {
    void onRefresh();
}
