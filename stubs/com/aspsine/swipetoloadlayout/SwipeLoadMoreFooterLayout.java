// Stand-in for SwipeToLoadLayout's SwipeLoadMoreFooterLayout (com.github.Aspsine:SwipeToLoadLayout, not served).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of a load-more footer. {@link SwipeToLoadLayout} calls these triggers as the footer is
 * pulled up, released, loading, completed and hidden again; subclasses override them to show the
 * state.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    /**
     * Unlike the library's footer, this class implements no SwipeTrigger or SwipeLoadMoreTrigger
     * interface, so only subclasses of it can act as footers.
     */
    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onLoadMore() {
    }

    public void onPrepare() {
    }

    /**
     * @param yScrolled  distance the content is pulled, negative when pulled up, in pixels
     * @param isComplete true once loading has completed and the footer is going back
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
