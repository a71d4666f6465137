/*
 * Static helpers that convert between Date, milliseconds and display text; nowText chains now and
 * format.
 */
package com.zaldaza.zybaseandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Minute precision on a 24-hour clock; seconds are dropped, so 14:07:59 shows as 14:07.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Formats as "yyyy-MM-dd HH:mm" in the device time zone, e.g. "2020-03-05 14:07". A null date
     * gives "".
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * The current time as text, in the same format as format(Date).
     */
    public static String nowText() {
        return format(now());
    }

    /**
     * The same clock as now, as a long.
     */
    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds since the epoch; a null date gives 0.
     */
    public static long toMillis(Date date) {
        return date == null ? 0L : date.getTime();
    }
}
