/*
 * Overrides put so that a null value removes the key instead of being stored.
 */
package com.zaldaza.cloudclass;

import java.util.HashMap;

/**
 * A HashMap for request parameters that never holds null values: putting null drops the key, so
 * an optional parameter without a value is left out of the request instead of failing it.
 */
public class NonNullHashMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        // A null value removes an earlier value of the key too, as a put of null would replace it.
        if (value == null) {
            // Returns the previous value, as put does: put("page", null) after put("page", "2")
            // removes the key and returns "2".
            return remove(key);
        }
        return super.put(key, value);
    }
}
