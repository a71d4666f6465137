/*
 * Natural sort order. SortKey wraps a string, and its compareTo walks both strings together,
 * comparing plain characters by char code and whole digit runs by numeric value. No number is ever
 * parsed, so digit runs of any length compare without overflow.
 */
package com.zaldaza.cloudclass;

/**
 * Turns sort keys into values that order the way people read them: runs of digits compare as
 * numbers ("2" before "10", "p2" before "p10"), the rest compares as text. A null key sorts first.
 */
public class KeyUtils {

    private KeyUtils() {
    }

    public static SortKey toComparable(String key) {
        return new SortKey(key);
    }

    /**
     * Different strings can compare as equal, e.g. "007" and "7".
     */
    public static final class SortKey implements Comparable<SortKey> {
        private final String key;

        SortKey(String key) {
            this.key = key;
        }

        @Override
        public int compareTo(SortKey other) {
            String a = key;
            String b = other.key;
            if (a == null || b == null) {
                // null against null gives 0, null against text gives -1, and text against null
                // gives 1.
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            int i = 0;
            int j = 0;
            while (i < a.length() && j < b.length()) {
                char ca = a.charAt(i);
                char cb = b.charAt(j);
                if (Character.isDigit(ca) && Character.isDigit(cb)) {
                    int endA = i;
                    while (endA < a.length() && Character.isDigit(a.charAt(endA))) endA++;
                    int endB = j;
                    while (endB < b.length() && Character.isDigit(b.charAt(endB))) endB++;
                    // Leading zeros are skipped, then the longer run is the larger number.
                    String numA = stripZeros(a.substring(i, endA));
                    String numB = stripZeros(b.substring(j, endB));
                    if (numA.length() != numB.length()) {
                        return numA.length() - numB.length();
                    }
                    int c = numA.compareTo(numB);
                    if (c != 0) {
                        return c;
                    }
                    i = endA;
                    j = endB;
                } else {
                    if (ca != cb) {
                        // Non-digit characters compare by char code, so case matters: "B" (66)
                        // sorts before "a" (97).
                        return ca - cb;
                    }
                    i++;
                    j++;
                }
            }
            // When one string runs out, the one with fewer characters left sorts first: "p2" comes
            // before "p2a".
            return (a.length() - i) - (b.length() - j);
        }

        /**
         * Always keeps at least one digit, so "000" becomes "0".
         */
        private static String stripZeros(String digits) {
            int k = 0;
            while (k < digits.length() - 1 && digits.charAt(k) == '0') k++;
            return digits.substring(k);
        }
    }
}
