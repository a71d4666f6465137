/*
 * A single helper that returns a new Date for the current moment, with millisecond precision.
 */
package com.zaldaza.zybaseandroid.util;

import java.util.Date;

public class DateUtil {

    /**
     * A new Date for the current moment, e.g. the upper bound of a "created before" query.
     */
    public static Date now() {
        return new Date();
    }
}
