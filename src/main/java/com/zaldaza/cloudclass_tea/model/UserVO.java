/*
 * Carries the logged-in user's identity, session token, roles, domain and organisation data as
 * plain mutable fields on top of BaseVO. Every getter and setter stores or returns the value as
 * given, with no checks, defaults or copies. The two boolean fields keep an is prefix that their
 * accessors drop (field isGx with isGx() and setGx()), so the field names and the bean property
 * names differ for these two. Nothing here links related fields, such as userType with domain and
 * org, or url with orgInfo; callers keep them consistent.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

/**
 * The logged-in user as checkLogin returns it. It is also saved on the device as JSON.
 */
public class UserVO extends BaseVO {
    private String userId;
    private String token;
    private String realName;
    private String photo;
    private String licenseCode;
    /**
     * A user without host is not saved on the device.
     */
    private String host;
    /**
     * Where the organisation info (OrgInfo) of the user is found.
     */
    private String url;
    /**
     * Codes of the roles the user holds, e.g. "003", "006", "050".
     */
    private List<String> roles;
    /**
     * Read through isGx() and isSuperThemeMaster(), written through setGx() and
     * setSuperThemeMaster(); both default to false until set.
     */
    private boolean isGx;
    private boolean isSuperThemeMaster;
    private String domain;
    private String domainName;
    private String orgId;
    private String orgName;
    /** "0" to "3": decides which of domain and org the recruit screens ask for. */
    private String userType;
    /**
     * Filled by the client after login; saved with the user.
     */
    private OrgInfo orgInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so changes made through it change this user; it is null when
     * roles were never set.
     */
    public List<String> getRoles() {
        return roles;
    }

    /**
     * Keeps the caller's list as given, without a null check or a copy.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public boolean isGx() {
        return isGx;
    }

    public void setGx(boolean gx) {
        this.isGx = gx;
    }

    public boolean isSuperThemeMaster() {
        return isSuperThemeMaster;
    }

    public void setSuperThemeMaster(boolean superThemeMaster) {
        this.isSuperThemeMaster = superThemeMaster;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    /**
     * Setting orgInfo does not touch url, nor the other way round; each keeps whatever was last
     * set.
     */
    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }
}
