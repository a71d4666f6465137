// Stand-in for ConvenientBanner's Holder (com.bigkoo:convenientbanner, not served), under the name
// and member names the app uses.
package com.zaldaza.cloudclass;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page and fills it with the data of a position.
 */
public interface PageHolder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
