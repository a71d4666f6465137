/*
 * Cuts text to a maximum character count and leaves shorter or null values as they are.
 */
package com.zaldaza.cloudclass;

/**
 * Keeps text within an input field's length limit.
 */
public class StringLengthUtils {

    private StringLengthUtils() {
    }

    /**
     * The first maxLength characters of text; shorter text (and null) is returned as it is.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Example: "abcdef" with maxLength 4 gives "abcd".
        return text.substring(0, maxLength);
    }
}
