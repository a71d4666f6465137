/*
 * Each field is set once when the class loads: baseUrl trims the site url, then ossEndpoint and
 * ENDPOINT take baseUrl's value in declaration order; the page paths are relative.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.cloudclass_tea.api.ApiUrl;

/**
 * Addresses and keys shared by the screens: the file host, the agreement and about-us pages, the
 * password salt and the OSS endpoint. All hosts follow ApiUrl.getSiteUrl(), so the one setting that
 * points the app at a server points these too.
 */
public class AgreementUrlKeys {
    /** Host of the "data/..." and "o2o/..." files, without a trailing slash. */
    public static String baseUrl = trimSlash(ApiUrl.getSiteUrl());
    /** Page of the user agreement ("协议与声明"), resolved by ApiUrl.resolveUrl. */
    public static final String AGREEMENT = "data/page/agreement.html";
    /** Page of "about us", resolved by ApiUrl.resolveUrl. */
    public static final String ABOUT_US = "data/page/about_us.html";
    /** Salt of the password hash sent with checkLogin and resetPass. */
    public static final String MD5_SALT = "zaldaza_lss";
    /** OSS endpoint of the face photos; path-style, so the bucket follows the host. */
    public static String ossEndpoint = baseUrl;
    /**
     * Copies the string reference, so later assigning ossEndpoint leaves ENDPOINT unchanged.
     */
    public static String ENDPOINT = ossEndpoint;

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
