package com.zaldaza.cloudclass;

import com.zaldaza.android.utilcode.util.Utils;

/**
 * 获取APP KEY The provider of app ids
 */
public class AppIdProvider {

    public static String getStuWeixinAppId(){
        return getStringById(AppResources.Strings.StuWeixinAppId);
    }

    public static String getTeaWeixinAppId(){
        return getStringById(AppResources.Strings.TeaWeixinAppId);
    }

    /**
     * Resolves through Utils' context, so these getters only work once it holds one.
     */
    public static String getStringById(int id){
        return Utils.getContext().getString(id);
    }

    public static String getQqAppId() {
        return getStringById(AppResources.Strings.QqAppId);
    }

    public static String getIflytekKey() {
        return getStringById(AppResources.Strings.iflytek_key);
    }
}
