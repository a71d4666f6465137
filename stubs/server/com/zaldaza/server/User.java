// Replacement of the school's backend (for the start command and the tests): an account of the
// replacement server, with the profile that checkLogin hands to the app.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class User {
    public String userId;
    /** The login name (form field userName). */
    public String account;
    /** MD5 of (password + salt), upper-case hex: what the app sends as password / pass. */
    public String passHash;
    public String licenseCode;
    public String realName;
    public String photo;
    public List<String> roles = new ArrayList<>();
    public boolean isGx;
    public boolean isSuperThemeMaster;
    public String domain;
    public String domainName;
    public String orgId;
    public String orgName;
    /** "0".."3": which of domain and org the recruit screens ask for. */
    public String userType;

    /** The profile as the app's UserVO reads it (booleans under both isX and x). */
    public JSONObject toJson() {
        JSONObject o = new JSONObject(true);
        o.put("userId", userId);
        o.put("realName", realName);
        o.put("photo", photo);
        o.put("licenseCode", licenseCode);
        o.put("roles", new ArrayList<>(roles));
        o.put("isGx", isGx);
        o.put("gx", isGx);
        o.put("isSuperThemeMaster", isSuperThemeMaster);
        o.put("superThemeMaster", isSuperThemeMaster);
        o.put("domain", domain);
        o.put("domainName", domainName);
        o.put("orgId", orgId);
        o.put("orgName", orgName);
        o.put("userType", userType);
        return o;
    }
}
