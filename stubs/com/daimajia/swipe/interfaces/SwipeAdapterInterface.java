// Stand-in for AndroidSwipeLayout's SwipeAdapterInterface (com.daimajia.swipe:library, not served).
package com.daimajia.swipe.interfaces;

/**
 * Implemented by an adapter whose rows hold a SwipeLayout: tells the swipe item helper the id of
 * that layout in the row of a position.
 */
public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
