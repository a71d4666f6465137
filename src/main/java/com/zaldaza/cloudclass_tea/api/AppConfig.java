package com.zaldaza.cloudclass_tea.api;

/**
 * Hosts of the older screens.
 */
public class AppConfig {
    /**
     * Site that relative page and topic URLs are joined to, e.g. BASE_URL + "page?id=3". Taken
     * from the same setting as ApiUrl.getSiteUrl(), so it ends with "/".
     */
    public static String BASE_URL = ApiUrl.getSiteUrl();
}
