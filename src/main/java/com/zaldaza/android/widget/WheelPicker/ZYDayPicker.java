/*
 * Builds its items itself: setYearMonth fills a list of date strings covering twelve months from
 * the first day of a month and hands it to WheelPicker's setData. The other methods map between
 * those strings and wheel positions through getData.
 */
package com.zaldaza.android.widget.WheelPicker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A wheel of dates as "yyyy-MM-dd". It lists every day of one year, starting on the first day of
 * the month given to setYearMonth; until then it starts with the current month.
 */
public class ZYDayPicker extends WheelPicker {
    private static final int MONTHS = 12;

    public ZYDayPicker(Context context) {
        this(context, null);
    }

    public ZYDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor already fills the wheel, so the picker has data before setYearMonth is
        // ever called.
        Calendar now = Calendar.getInstance();
        setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    /**
     * Lists the days from the first of month (zero-based, as Calendar.MONTH: 0 is January) of year
     * through the last day eleven months later. For example 2020 and 2 list 2020-03-01 to
     * 2021-02-28. The selection moves to the first day.
     */
    public void setYearMonth(int year, int month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        // clear zeroes the time fields, so each step lands on midnight and the end comparison
        // counts whole days.
        day.clear();
        day.set(year, month, 1);
        Calendar end = (Calendar) day.clone();
        // Calendar adds whole months, so the end is the first of the same month a year later; e.g.
        // 2020 and 0 give 2021-01-01 and 366 entries, since 2020 is a leap year.
        end.add(Calendar.MONTH, MONTHS);
        List<String> days = new ArrayList<>();
        while (day.before(end)) {
            days.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setSelectedItemPosition(0);
        setData(days);
    }

    /**
     * Turns the wheel to day ("yyyy-MM-dd"). A day that is not listed leaves the wheel as it is.
     */
    public void setSelectedDay(String day) {
        // A linear search over the listed strings; the text must match the format exactly, so
        // "2020-3-5" is not found.
        int position = getData().indexOf(day);
        if (position != -1) {
            setSelectedItemPosition(position);
        }
    }

    /**
     * The day in the middle of the wheel as "yyyy-MM-dd", e.g. "2020-03-05".
     */
    public String getCurrentDay() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }
}
