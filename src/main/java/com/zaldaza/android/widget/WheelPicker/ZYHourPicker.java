/*
 * Fills the base wheel with 24 zero-padded labels in order, so an item's position equals its hour;
 * setSelectedHour passes the hour straight through as a position and getCurrentHour reads the
 * label back at the current position, both relying on that match.
 */
package com.zaldaza.android.widget.WheelPicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A wheel of the hours of a day, "00" to "23".
 */
public class ZYHourPicker extends WheelPicker {

    public ZYHourPicker(Context context) {
        this(context, null);
    }

    public ZYHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            // Locale.US keeps ASCII digits whatever the device language; hour 7 becomes "07".
            hours.add(String.format(Locale.US, "%02d", hour));
        }
        setData(hours);
    }

    /**
     * Turns the wheel to hour (0 to 23; values outside are clamped).
     */
    public void setSelectedHour(int hour) {
        setSelectedItemPosition(hour);
    }

    /**
     * The hour in the middle of the wheel, two digits, e.g. "08".
     */
    public String getCurrentHour() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }
}
