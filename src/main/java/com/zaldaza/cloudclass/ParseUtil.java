/*
 * Hands int parsing of stored text fields to NumberUtils, so null, blank-padded and non-numeric
 * values behave the same as there.
 */
package com.zaldaza.cloudclass;

/**
 * Parses text fields of stored records.
 */
public class ParseUtil {

    private ParseUtil() {
    }

    /**
     * The int in value, or defaultValue when value is empty or not a number.
     */
    public static int toInt(String value, int defaultValue) {
        return NumberUtils.toInt(value, defaultValue);
    }
}
