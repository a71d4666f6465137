/*
 * Two chart-library formatters, one for bar value labels and one for left-axis labels, both
 * turning floats into text through the same whole-number DecimalFormat pattern.
 */
package com.zaldaza.cloudclass;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Labels of the answer-statistics bar chart. The values are vote counts, so they are written as
 * whole numbers.
 */
public class ChartFormatters {

    private ChartFormatters() {
    }

    /**
     * Bar value labels: 3.0 is written "3".
     */
    public static class DecimalValueFormatter implements ValueFormatter {
        /**
         * The pattern has no fraction digits, so values are rounded (half-even by default: 2.5
         * gives "2", 3.6 gives "4") and grouped by thousands, so 12345 gives "12,345" with the
         * locale's separator.
         */
        private final DecimalFormat format = new DecimalFormat("###,###,##0");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return format.format(value);
        }
    }

    /**
     * Left axis labels: whole numbers.
     */
    public static class DecimalYAxisFormatter implements YAxisValueFormatter {
        private final DecimalFormat format = new DecimalFormat("###,###,##0");

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Uses the same pattern as the bar labels, so the axis and the bars agree.
            return format.format(value);
        }
    }
}
