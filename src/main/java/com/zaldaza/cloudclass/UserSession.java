package com.zaldaza.cloudclass;

import com.zaldaza.android.utilcode.util.SPUtils;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.OrgInfo;
import com.zaldaza.cloudclass_tea.model.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {
    private SPUtils prefs;
    private String lastAccount = null;
    public boolean loggedIn = false;
    private UserVO user;
    private List<Module> modules;
    private List<Module> otherModules;

    // ****** User Session ************************************************************

    public UserSession() {
        prefs = new SPUtils();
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
            prefs.remove("userId");
            prefs.remove("token");
            prefs.remove("autoLogin");
        }
    }

    public UserVO getUser() {
        if (user == null) {
            user = LocalDataStore.getInstance().getUserByAccount(null);
        }
        return user;
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public OrgInfo getOrgInfo() {
        return getUser() != null ? getUser().getOrgInfo() : null;
    }

    public String getUserId() {
        return isLoggedIn() ? getUser().getUserId() : "";
    }

    public String getToken() {
        return isLoggedIn() ? getUser().getToken() : "";
    }

    public void logout() {
        setUser(null);
        TeacherApi.getInstance().init();
    }

    public void saveLoginInfo(String phone, String ps) {
        if (phone != null) prefs.put("telphone", phone);
        if (ps != null) prefs.put("pass", ps);
    }

    public Map<String, Object> getLoginParams() {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("telphone", prefs.getString("telphone"));
        loginParams.put("pass", prefs.getString("pass"));
        loginParams.put("licenseCode", prefs.getString("licenseCode"));
        loginParams.put("autoLogin", prefs.getBoolean("autoLogin"));
        return loginParams;
    }

    public List<Module> getModules() {
        if (modules == null) {
            modules = new ArrayList<>();
        }
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public List<Module> getOtherModules() {
        return otherModules;
    }

    public void setOtherModules(List<Module> otherModules) {
        this.otherModules = otherModules;
    }

    public String getApiHost() {
        return TeacherApi.getBaseUrl();
    }

    public void setLicenseCode(String licenseCode) {
        prefs.put("licenseCode", licenseCode);
    }

}
