// Stand-in for Blankj utilcode's SPUtils (not served), under the name the app uses: reads and
// writes one SharedPreferences file. The no-argument constructor opens the app's default
// preferences file; the named one opens that file.
package com.zaldaza.android.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private final SharedPreferences sp;

    public PreferenceStore() {
        sp = PreferenceManager.getDefaultSharedPreferences(Utils.getContext());
    }

    public PreferenceStore(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Null when the key is missing.
     */
    public String getString(String key) {
        // utilcode's SPUtils.getString(key) falls back to an empty string instead, so callers of
        // this stub must expect null.
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * False when the key is missing.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * -1 when the key is missing.
     */
    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
