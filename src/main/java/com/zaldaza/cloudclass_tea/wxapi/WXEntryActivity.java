/*
 * Gives the shared ZYWXEntryActivity base its Weixin app id by returning the teacher app id from
 * AppIdProvider.
 */
package com.zaldaza.cloudclass_tea.wxapi;

import com.zaldaza.android.base.ZYWXEntryActivity;
import com.zaldaza.cloudclass.AppIdProvider;

public class WXEntryActivity extends ZYWXEntryActivity {
    @Override
    protected String getWeixinAppId() {
        return AppIdProvider.getTeaWeixinAppId();
    }

}
