// Stand-in for the vendored copy of baoyz's PullRefreshLayout (com.baoyz.widget, source not in the
// tree), in the package the app uses.
package com.zaldaza.android.widget.PullRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container over its one scrolling child: pulling down past the trigger shows the
 * spinner and calls the {@link OnRefreshListener}; setRefreshing shows or hides the spinner
 * without calling it. Built on the support library's SwipeRefreshLayout.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /** Called when the user pulls to refresh. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
