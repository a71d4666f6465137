/*
 * Parses decimal int text and returns the caller's fallback instead of throwing for null or
 * unparsable input.
 */
package com.zaldaza.cloudclass;

/**
 * Number parsing with a fallback value.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The decimal int in value (surrounding blanks ignored), or defaultValue when value is null or
     * not an int.
     */
    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is trimmed first, so " 42 " gives 42, while "4.2" still falls back.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
