// Stand-in for SwipeToLoadLayout's OnLoadMoreListener (com.github.Aspsine:SwipeToLoadLayout, not served).
package com.aspsine.swipetoloadlayout;

/**
 * Called by {@link SwipeToLoadLayout} when loading more starts (pulled past the footer or
 * setLoadingMore(true)).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
