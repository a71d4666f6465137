/*
 * Plain holder for the three parts of a temporary credential set: key id, key secret and security
 * token. An upload needs all three together. The values are stored exactly as given with no
 * checks, so a null field passes straight through to whatever builds the upload client.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * Temporary STS credentials for uploading to OSS.
 */
public class OssData {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
