/*
 * Holds the app's host settings and turns server paths into absolute URLs. The AI host and the
 * site URL can both be redirected through the teacher.server system property. resolveUrl leaves
 * empty and absolute inputs alone, puts the agreement base URL in front of data and o2o paths, and
 * sends every other path to TeacherApi's base URL.
 */
package com.zaldaza.cloudclass_tea.api;

import android.text.TextUtils;

import com.zaldaza.cloudclass.AgreementUrlKeys;

public class ApiUrl {
    /** System property that points every host of the app at one server, e.g. "http://127.0.0.1:8080/". */
    public static final String SERVER_SETTING = "teacher.server";
    public static String aiBaseUrl = System.getProperty(SERVER_SETTING, "http://ai.service.example/");

    public static String resolveUrl(String url) {
        return resolveUrl(url, false);
    }

    /**
     * Example: "data/a.png" gains a slash and becomes base + "/data/a.png"; "/o2o/x" is appended
     * as is; "img/x" goes to TeacherApi; a null or empty input yields "". The "http" check also
     * matches "https".
     */
    public static String resolveUrl(String url, boolean defaultUrl) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        if (url.startsWith("/data") || url.startsWith("/o2o")) {
            return getBaseUrl(defaultUrl) + url;
        }
        if (url.startsWith("data") || url.startsWith("o2o")) {
            return getBaseUrl(defaultUrl) + "/" + url;
        }
        return TeacherApi.getBaseUrl() + url;
    }

    private static String getBaseUrl(boolean defaultUrl) {
        return defaultUrl ? getDefaultBaseUrl() : AgreementUrlKeys.baseUrl;
    }

    public static String getDefaultBaseUrl() {
        return AgreementUrlKeys.baseUrl;
    }

    public static String getSiteUrl() {
        return System.getProperty(SERVER_SETTING, "http://www.portal.example/");
    }

    public static String getPathPrefix() {
        return "kuaijisishu";
    }

}
