// Stand-in for SwipeToLoadLayout's SwipeRefreshHeaderLayout (com.github.Aspsine:SwipeToLoadLayout, not served).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of a refresh header. {@link SwipeToLoadLayout} calls these triggers as the header is
 * pulled, released, refreshing, completed and hidden again; subclasses override them to show the
 * state.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * Unlike the library's header, this class implements no SwipeTrigger or SwipeRefreshTrigger
     * interface, so only subclasses of it can act as headers.
     */
    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onRefresh() {
    }

    public void onPrepare() {
    }

    /**
     * @param yScrolled  distance the content is pulled down, in pixels
     * @param isComplete true once the refresh has completed and the header is going back
     * @param automatic  true while the layout moves by itself (not under the finger)
     */
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
    }

    public void onRelease() {
    }

    public void onComplete() {
    }

    public void onReset() {
    }
}
