package com.zaldaza.cloudclass_tea.util;

import android.text.TextUtils;

public class AppUtil {

    /**
     * null and "" both become "", so form fields are never sent as null.
     */
    public static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Records an app event in the log, under the event name as tag.
     */
    public static void logEvent(String event, String msg) {
        LogUtil.log(event, msg);
    }
}
