/*
 * Static map from a type code to its list of BasTypeVO. fetchTypes issues a getBasTypes request
 * only when the code has no entry, and discards the response through an EmptySubscriber. Entries
 * are stored only through putTypes, and getTypes returns null for an unknown code.
 */
package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.cloudclass.EmptySubscriber;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型缓存
 */
public class TypeCache {
    private static Map<String, List<BasTypeVO>> cache = new HashMap<>();

    public static void fetchTypes(String code) {
        if (cache.get(code) == null) {
            TeacherApi.getInstance().getBasTypes(code, null)
                    .subscribe(new EmptySubscriber());
        }
    }

    public static void putTypes(String code, List<BasTypeVO> types) {
        cache.put(code, types);
    }

    public static List<BasTypeVO> getTypes(String code) {
        return cache.get(code);
    }
}
