/*
 * Declares one callback method, onShareItemClick, that receives a ShareItem.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.android.share.ShareItem;

public interface ShareItemListener {
    void onShareItemClick(ShareItem item);
}
