/*
 * Fills the base wheel with 60 zero-padded labels in order, so position and minute are the same
 * number; setSelectedMin uses the minute as the position and getCurrentMin returns the label found
 * at the current position.
 */
package com.zaldaza.android.widget.WheelPicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A wheel of the minutes of an hour, "00" to "59".
 */
public class ZYMinPicker extends WheelPicker {

    public ZYMinPicker(Context context) {
        this(context, null);
    }

    public ZYMinPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            // Locale.US fixes ASCII digits; minute 5 gives "05" and 59 gives "59".
            minutes.add(String.format(Locale.US, "%02d", minute));
        }
        setData(minutes);
    }

    /**
     * Turns the wheel to minute (0 to 59; values outside are clamped).
     */
    public void setSelectedMin(int minute) {
        setSelectedItemPosition(minute);
    }

    /**
     * The minute in the middle of the wheel, two digits, e.g. "05".
     */
    public String getCurrentMin() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }
}
