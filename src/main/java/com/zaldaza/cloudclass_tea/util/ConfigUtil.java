/*
 * Static access to one preference store named "configPreference", opened anew on each call, for
 * the ignored update version and for boolean and long values by key; setMd5Pass writes to the
 * app's saved account instead.
 */
package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.cloudclass_tea.app.App;

public class ConfigUtil {

    public static com.zaldaza.android.utilcode.util.PreferenceStore getConfigPreference() {
        return new com.zaldaza.android.utilcode.util.PreferenceStore("configPreference");
    }

    public static String getIgnoredVersion(){
        return getConfigPreference().getString("ignoreVer");
    }

    /**
     * Keeps a changed password's hash as the saved log-in's, which the next (auto) log-in sends.
     */
    public static void setMd5Pass(String pass) {
        App.me().saveAccount(null, pass);
    }

    public static boolean getBoolean(String key){
        return getConfigPreference().getBoolean(key, false);
    }
    /**
     * b is unboxed before the write, so a null Boolean throws NullPointerException; putLong
     * behaves the same for a null Long.
     */
    public static void putBoolean(String key, Boolean b){
        getConfigPreference().put(key, b.booleanValue());
    }
    public static Long getLong(String key){
        return getConfigPreference().getLong(key);
    }
    public static void putLong(String key, Long l){
        getConfigPreference().put(key, l.longValue());
    }
}
