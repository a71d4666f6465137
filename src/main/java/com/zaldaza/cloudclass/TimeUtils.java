/*
 * Keeps one process-wide offset between the server and device clocks and builds every "now" from
 * it, then parses and formats the app's date strings. Parsing tries three patterns strictly, one
 * after another, and yields null on failure; the public methods turn that null into 0 or "". Each
 * formatter creates a new SimpleDateFormat per call, so no unsynchronised instance is shared
 * between threads, and all use Locale.CHINA with the device's default time zone.
 */
package com.zaldaza.cloudclass;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Server-synchronised clock and the date formats of the app. Server date-times are text in
 * "yyyy-MM-dd HH:mm:ss"; comment and theme times are epoch seconds.
 */
public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Accepted by the parsing helpers, tried in this order.
     */
    private static final String[] PARSE_PATTERNS = {DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Server clock minus local clock, in ms. 0 until syncServerTime is called.
     */
    private static volatile long serverOffset;

    private TimeUtils() {
    }

    /* region server clock */

    /**
     * @param serverTimeMillis server time of a reply, epoch ms
     * @param localTimeMillis  local time when the request was sent
     */
    public static void syncServerTime(long serverTimeMillis, long localTimeMillis) {
        // Example: a server time of 1000500 and a local send time of 1000000 give an offset of
        // 500, so later readings add 500 ms to System.currentTimeMillis.
        serverOffset = serverTimeMillis - localTimeMillis;
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static long getServerTimeSeconds() {
        // Integer division truncates: 1999 ms gives 1 s.
        return getServerTimeMillis() / 1000;
    }

    /**
     * Current server time in epoch seconds, as stored in the local tables' time columns.
     */
    public static long now() {
        return getServerTimeSeconds();
    }

    /**
     * Current server time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String nowString() {
        return formatNow(DEFAULT_PATTERN);
    }

    public static String formatNow(String pattern) {
        return format(getServerTimeMillis(), pattern);
    }

    /* endregion */

    /* region parsing */

    /**
     * Epoch ms of a date-time text; 0 when the text is empty or not a date. Extra blanks between
     * date and time are allowed.
     */
    public static long parseMillis(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Epoch ms of a server date ("yyyy-MM-dd HH:mm:ss", or without seconds or time); 0 when it is
     * not one.
     */
    public static long parseDateDefault(String dateTime) {
        return parseMillis(dateTime);
    }

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Collapsing runs of whitespace lets "2019-05-01   09:30" match the single-space patterns.
        String value = text.trim().replaceAll("\\s+", " ");
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict mode rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /* endregion */

    /* region formatting */

    private static String format(long millis, String pattern) {
        // Uses the device's default time zone, so the same millis show differently on devices in
        // other zones.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Reformats a date-time text; "" when it is not a date.
     */
    private static String reformat(String dateTime, String pattern) {
        Date date = parse(dateTime);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTimestamp(long seconds) {
        // The multiplication is done in long, so large second values do not overflow.
        return format(seconds * 1000, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimestampSeconds(int seconds) {
        // The int is widened to long before formatTimestamp multiplies by 1000, so no int overflow
        // occurs.
        return formatTimestamp(seconds);
    }

    /**
     * The day of a date-time: "2019-05-01 09:30:00" gives "2019-05-01".
     */
    public static String formatDay(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd");
    }

    /**
     * The clock time of a date-time: "2019-05-01 09:30:00" gives "09:30".
     */
    public static String formatHourMinuteColon(String dateTime) {
        return reformat(dateTime, "HH:mm");
    }

    public static String formatHourMinute(String dateTime) {
        return formatHourMinuteColon(dateTime);
    }

    /**
     * "2019-05-01 09:30:00" gives "2019年05月01日"; "" when it is not a date.
     */
    public static String formatChineseDate(String dateTime) {
        return reformat(dateTime, "yyyy年MM月dd日");
    }

    /**
     * The date-time moved on by hours and minutes, as "yyyy-MM-dd HH:mm:ss"; "" when start is not
     * a date.
     */
    public static String shiftTime(String start, int hours, int minutes) {
        Date date = parse(start);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across day and month boundaries: "2019-05-01 23:30:00" plus 1 h 45
        // min gives "2019-05-02 01:15:00".
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        return format(calendar.getTimeInMillis(), DEFAULT_PATTERN);
    }

    /**
     * How long from start to end, in days, hours and minutes ("1天2小时5分钟", "30分钟"); zero
     * parts are left out and a span under a minute (or negative) is "0分钟".
     */
    public static String diffDuration(String start, String end) {
        // An unparsable date counts as 0 ms. Example: 1505 minutes is 1 day (1440), 1 hour (65/60)
        // and 5 minutes, giving "1天1小时5分钟".
        long minutes = (parseMillis(end) - parseMillis(start)) / 60000;
        if (minutes <= 0) {
            return "0分钟";
        }
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (hours > 0) sb.append(hours).append("小时");
        if (mins > 0) sb.append(mins).append("分钟");
        return sb.toString();
    }

    /**
     * How long ago, against the server clock: "刚刚", "5分钟前", "3小时前", "2天前", then the date
     * ("yyyy-MM-dd") after 30 days. "" for 0 (no date).
     */
    public static String formatRelative(long millis) {
        if (millis <= 0) {
            return "";
        }
        long diff = getServerTimeMillis() - millis;
        // Thresholds use integer division: 90 minutes ago gives "1小时前", and a future time
        // (negative diff) gives "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from one hour on (90.0 gives "01:30").
     */
    public static String formatSeconds(double seconds) {
        // Rounds to whole seconds first: 59.6 gives 60, shown as "01:00"; 3725 gives "1:02:05".
        long total = Math.round(seconds);
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /* endregion */
}
