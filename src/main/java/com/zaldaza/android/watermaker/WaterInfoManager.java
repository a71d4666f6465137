/*
 * Process-wide singleton that groups watermark descriptions by page key. getWaterInfos merges the
 * entries stored under "common" with those of the requested page.
 */
package com.zaldaza.android.watermaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterInfoManager {

    private static final WaterInfoManager INSTANCE = new WaterInfoManager();

    private Map<String, List<WaterInfo>> infoMap = new HashMap<>();

    private WaterInfoManager() {

    }

    public static WaterInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a fresh list with the common entries first, then the page's own. An unknown key gives
     * only the common entries, and an empty list if neither exists. Edits to the returned list
     * leave the map untouched, but the WaterInfo objects are shared.
     */
    public List<WaterInfo> getWaterInfos(String key) {
        List<WaterInfo> result = new ArrayList<>();
        List<WaterInfo> commonInfos = infoMap.get("common");
        if (commonInfos != null) {
            result.addAll(commonInfos);
        }
        List<WaterInfo> pageInfos = infoMap.get(key);
        if (pageInfos != null) {
            result.addAll(pageInfos);
        }
        return result;
    }
}
