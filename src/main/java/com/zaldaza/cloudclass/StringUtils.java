/*
 * Static helpers: a dashless random UUID, lenient double parsing with a fallback, and joining any
 * Iterable with a separator.
 */
package com.zaldaza.cloudclass;

import java.util.UUID;

/**
 * String helpers for ids, numbers and lists.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * A new random id, 32 hex digits without dashes.
     */
    public static String getUUID() {
        // UUID.toString gives 36 characters with four dashes; removing them leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The double in value, or defaultValue when value is null or not a number.
     */
    public static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is trimmed first, so " 3.5 " parses; Double.parseDouble also accepts forms
            // such as "1e3" and "NaN".
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The items in order with separator between them; "" for a null or empty list.
     */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (Object item : items) {
            // The check is on the builder's length, not on a counter, so leading items that print
            // as "" get no separator after them: ["", "a"] gives "a".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
