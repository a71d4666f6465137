// Stand-in for MPAndroidChart 2.x's BarChart (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): a View that draws its BarData on a Canvas: grid, left/right value axes with their
// formatters, x labels, one bar per entry (grouped when there are several data sets) in the data
// sets' colours, value labels through the data's ValueFormatter, legend and description; animateY
// grows the bars. Touch (zoom, highlight) is not handled.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class BarChart extends View {
    private static final int LABEL_COUNT = 6;

    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private BarData data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private int maxVisibleValueCount = 100;
    private float borderWidth = 1f;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawHighlightArrow;
    private float phaseY = 1f;
    private ValueAnimator animator;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description != null ? description : "";
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Value labels are drawn only while the chart holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Width (dp) of the border, which this chart draws only around the grid background. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * pinchZoom is only stored here, and onDraw never reads it; in the library, setting it lets a
     * pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Only stored here, because this chart never highlights a bar; in the library, setting it
     * draws an arrow above the highlighted bar.
     */
    public void setDrawHighlightArrow(boolean enabled) {
        drawHighlightArrow = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Grows the bars from the bottom over the given milliseconds. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        viewPortHandler.setChartDimens(width, height);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFF7BD33);
                paint.setTextSize(dp(12f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, width / 2f, height / 2f, paint);
            }
            return;
        }

        // value range: from 0 (or the fixed minimum) to the largest value plus 10 %, in even steps
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int xCount = data.getXVals().size();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinValue() : Math.min(0f, dataMin);
        float yMax = Math.max(dataMax + (dataMax - yMin) * 0.1f, yMin + 1f);
        float step = niceStep((yMax - yMin) / (LABEL_COUNT - 1));
        yMax = yMin + (float) Math.ceil((yMax - yMin) / step) * step;
        int ticks = Math.round((yMax - yMin) / step);

        // offsets around the content area for axis labels, legend and description
        paint.setTextSize(dp(10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float offLeft = dp(10f);
        float offRight = dp(10f);
        float offTop = dp(10f);
        float offBottom = dp(10f);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            offLeft += maxLabelWidth(axisLeft, yMin, step, ticks) + dp(5f);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            offRight += maxLabelWidth(axisRight, yMin, step, ticks) + dp(5f);
        }
        boolean xBottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP
                && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        boolean xTop = xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM
                && xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        if (xLabels && xBottom) {
            offBottom += textHeight + dp(4f);
        }
        if (xLabels && xTop) {
            offTop += textHeight + dp(4f);
        }
        boolean hasLegend = legend.isEnabled() && hasDataSetLabels();
        if (hasLegend || !description.isEmpty()) {
            offBottom += textHeight + dp(4f);
        }
        viewPortHandler.restrainViewPort(offLeft, offTop, offRight, offBottom);
        RectF content = viewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF000000);
            paint.setStrokeWidth(dp(borderWidth));
            canvas.drawRect(content, paint);
        }

        // horizontal grid lines and y labels
        paint.setStrokeWidth(dp(0.5f));
        for (int t = 0; t <= ticks; t++) {
            float value = yMin + t * step;
            float y = valueToY(value, yMin, yMax, content);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFDDDDDD);
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLabel(axisLeft, value), content.left - dp(5f), y + textHeight / 3f, paint);
            }
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisLabel(axisRight, value), content.right + dp(5f), y + textHeight / 3f, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF888888);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawZeroLineEnabled() && yMin < 0f && yMax > 0f) {
                float y0 = valueToY(0f, yMin, yMax, content);
                paint.setStrokeWidth(dp(1f));
                canvas.drawLine(content.left, y0, content.right, y0, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            paint.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled()) {
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float y = xBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }

        // bars and their value labels; several data sets share each slot side by side
        List<IBarDataSet> sets = data.getDataSets();
        float slot = content.width() / xCount;
        float groupWidth = slot / sets.size();
        // Zoom never changes this check here, whereas the library compares the entry count against
        // this limit multiplied by the horizontal zoom scale.
        boolean drawValues = data.getEntryCount() <= maxVisibleValueCount;
        float base = valueToY(Math.max(yMin, Math.min(0f, yMax)), yMin, yMax, content);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            float space = groupWidth * set.getBarSpace() / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = content.left + e.getXIndex() * slot + s * groupWidth + space;
                float right = left + groupWidth - 2 * space;
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFD7D7D7);
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = valueToY(e.getVal() * phaseY, yMin, yMax, content);
                rect.set(left, Math.min(top, base), right, Math.max(top, base));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(rect, paint);
                if (drawValues) {
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setColor(set.getValueTextColor());
                    paint.setTextAlign(Paint.Align.CENTER);
                    String label = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(e.getVal(), e, s, viewPortHandler)
                            : defaultFormat(e.getVal());
                    float valueHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
                    float y = drawValueAboveBar ? rect.top - dp(4.5f) : rect.top + valueHeight + dp(2f);
                    canvas.drawText(label != null ? label : "", (left + right) / 2f, y, paint);
                    paint.setTextSize(dp(10f));
                }
            }
        }

        // x labels, one per slot
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xLabels) {
            List<String> xVals = data.getXVals();
            // Every x value gets a label here, however narrow the slots; the library skips labels
            // at a computed interval so that they do not overlap.
            for (int i = 0; i < xVals.size(); i++) {
                float x = content.left + (i + 0.5f) * slot;
                String label = xVals.get(i) != null ? xVals.get(i) : "";
                if (xBottom) {
                    canvas.drawText(label, x, content.bottom + dp(4f) + textHeight - fm.descent, paint);
                }
                if (xTop) {
                    canvas.drawText(label, x, content.top - dp(4f) - fm.descent, paint);
                }
            }
        }

        // legend (bottom left) and description (bottom right)
        float lineY = height - dp(10f) - fm.descent;
        if (hasLegend) {
            float x = dp(10f);
            float box = dp(8f);
            paint.setTextAlign(Paint.Align.LEFT);
            for (IBarDataSet set : sets) {
                if (set.getLabel() == null) {
                    continue;
                }
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, lineY - box, x + box, lineY, paint);
                x += box + dp(4f);
                paint.setColor(0xFF000000);
                canvas.drawText(set.getLabel(), x, lineY, paint);
                x += paint.measureText(set.getLabel()) + dp(10f);
            }
        }
        if (!description.isEmpty()) {
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, width - dp(10f), lineY, paint);
        }
    }

    private boolean hasDataSetLabels() {
        for (IBarDataSet set : data.getDataSets()) {
            if (set.getLabel() != null) {
                return true;
            }
        }
        return false;
    }

    private static float valueToY(float value, float yMin, float yMax, RectF content) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    private float maxLabelWidth(YAxis axis, float yMin, float step, int ticks) {
        float max = 0f;
        for (int t = 0; t <= ticks; t++) {
            max = Math.max(max, paint.measureText(axisLabel(axis, yMin + t * step)));
        }
        return max;
    }

    private String axisLabel(YAxis axis, float value) {
        if (axis.getValueFormatter() != null) {
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            return label != null ? label : "";
        }
        return defaultFormat(value);
    }

    private static String defaultFormat(float value) {
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    /** 1, 2 or 5 times a power of ten, at least the raw step. */
    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
