// Stand-in for Blankj utilcode's ConvertUtils (not served), under the name the app uses: byte
// counts as memory sizes.
package com.zaldaza.android.utilcode.util;

import java.util.Locale;

public final class ByteFormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private ByteFormatUtils() {
    }

    /**
     * The byte count in the largest unit that keeps it at 1 or more, with two decimals, e.g. 1536
     * gives "1.50KB".
     */
    public static String formatByteSize(long byteNum) {
        double size = byteNum;
        int unit = 0;
        while (Math.abs(size) >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, UNITS[unit]);
    }

    /**
     * The byte count in the given unit, e.g. 1048576 for megabytes.
     */
    public static double byteToMemorySize(long byteNum, int unit) {
        return (double) byteNum / unit;
    }
}
