/*
 * Holds the logged-in user and the module lists in memory, and mirrors the login state to a
 * PreferenceStore, with the full user object cached through LocalDataStore. setUser with a user
 * stores the id, token, autoLogin and licence code and caches the user; setUser(null) clears the
 * first three. After a restart getUser reloads the most recently cached user, but only while a
 * stored user id shows that a session is still open.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.android.utilcode.util.PreferenceStore;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.OrgInfo;
import com.zaldaza.cloudclass_tea.model.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {
    private PreferenceStore prefs;
    private String lastAccount = null;
    public boolean loggedIn = false;
    private UserVO user;
    private List<Module> favoriteModules;
    private List<Module> allModules;

    // ****** User Session ************************************************************

    public UserSession() {
        prefs = new PreferenceStore();
    }

    public void setUser(UserVO user) {
        this.user = user;
        loggedIn = user != null;
        if (loggedIn) {
            prefs.put("userId", user.getUserId());
            prefs.put("token", user.getToken());
            prefs.put("autoLogin", true);
            prefs.put("licenseCode", user.getLicenseCode());
            //数据缓存
            LocalDataStore.getInstance().saveUser(user);
        } else {
            // Only these three keys go. The licence code, phone and password stay, so getLoginInfo
            // and shouldShowLicense still see them after a log-out.
            prefs.remove("userId");
            prefs.remove("token");
            prefs.remove("autoLogin");
        }
    }

    public UserVO getUser() {
        // The cached user comes back only while a session is stored: not after a log-out.
        if (user == null && prefs.contains("userId")) {
            user = LocalDataStore.getInstance().getUserByAccount(null);
        }
        return user;
    }

    /**
     * This and the getters below go through getUser, so each can trigger the cache load; without a
     * user they return null or an empty string.
     */
    public boolean isLogin() {
        return getUser() != null;
    }

    public OrgInfo getOrgInfo() {
        return getUser() != null ? getUser().getOrgInfo() : null;
    }

    public String getUserId() {
        return isLogin() ? getUser().getUserId() : "";
    }

    public String getToken() {
        return isLogin() ? getUser().getToken() : "";
    }

    public void logout() {
        setUser(null);
        // TeacherApi is reinitialised only after the user and the stored token have been cleared.
        TeacherApi.getInstance().init();
    }

    public void saveAccount(String phone, String ps) {
        if (phone != null) prefs.put("telphone", phone);
        if (ps != null) prefs.put("pass", ps);
    }

    /**
     * Builds auto-login parameters from the saved phone, password and licence code, plus the
     * autoLogin flag that setUser sets and clears.
     */
    public Map<String, Object> getLoginInfo() {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("telphone", prefs.getString("telphone"));
        loginParams.put("pass", prefs.getString("pass"));
        loginParams.put("licenseCode", prefs.getString("licenseCode"));
        loginParams.put("autoLogin", prefs.getBoolean("autoLogin"));
        return loginParams;
    }

    public List<Module> getFavoriteModules() {
        // Created empty on first read and kept, so callers can add to the returned list;
        // getAllModules, by contrast, returns null until it is set.
        if (favoriteModules == null) {
            favoriteModules = new ArrayList<>();
        }
        return favoriteModules;
    }

    public void setFavoriteModules(List<Module> favoriteModules) {
        this.favoriteModules = favoriteModules;
    }

    public List<Module> getAllModules() {
        return allModules;
    }

    public void setAllModules(List<Module> allModules) {
        this.allModules = allModules;
    }

    public String getApiHost() {
        return TeacherApi.getBaseUrl();
    }

    public void saveLicenseCode(String licenseCode) {
        prefs.put("licenseCode", licenseCode);
    }

    /** A returning user (a licence code is stored) goes straight to the licence screen. */
    public boolean shouldShowLicense() {
        return !android.text.TextUtils.isEmpty(prefs.getString("licenseCode"));
    }

    /** The account of the last log-in, the key of the cached data in LocalDataStore. */
    public String getAccount() {
        return prefs.getString("telphone");
    }

}
