package com.zaldaza.cloudclass;

import com.zaldaza.android.share.ShareItem;

/**
 * 分享 item 点击回调
 */
public interface CommonItemClickListener {
    /**
     * 某个分享 item 点击获取到的回调
     *
     * @param item 分享item
     */
    void onCommonItemClick(ShareItem item);
}
