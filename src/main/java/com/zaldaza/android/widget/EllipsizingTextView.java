/*
 * Truncates the text to the current max line count, adds an ellipsis and a rounded, shaded ALL
 * tag, and lets a click switch between the short and full text. Text set from outside is stored in
 * fullText by onTextChanged and marks the view stale, and so does every setMaxLines call. The next
 * onDraw rebuilds the shown text in resetText, measuring with StaticLayout at the view's inner
 * width. The programmaticChange flag stops the view's own setText from overwriting fullText.
 * Listeners are told only when the ellipsized state flips.
 */
package com.zaldaza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends AppCompatTextView {

    /**
     * The trailing space separates the cut text from the ALL tag, and resetText measures the cut
     * text, ELLIPSIS and ALL together.
     */
    private static final String ELLIPSIS = "... ";
    private static final String ALL = "显示全部";
    private static final int DEFAULT_LINES = 3;

    /**
     * Listeners are notified in the order they were added, and addEllipsizeListener rejects null,
     * so the notify loop never meets a null entry.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    private boolean isEllipsized;
    /**
     * Set when the text or the line limit changes and cleared only by resetText, which runs from
     * onDraw, so truncation waits for the next draw.
     */
    private boolean isStale;
    /**
     * True only while resetText calls setText, so onTextChanged ignores the truncated text and
     * fullText keeps the complete original.
     */
    private boolean programmaticChange;
    private String fullText;
    /**
     * The line count that toggle collapses back to; toggle never collapses while this is zero or
     * less.
     */
    private int ellipsizeLines = -1;

    /**
     * Kept in step with setLineSpacing so that working layouts break lines the same way as the
     * real layout.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsizeLines(DEFAULT_LINES);
        // The whole view is clickable and flips between the collapsed and expanded state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // Any line limit change, including those from setEllipsizeLines and toggle, forces the
        // next draw to truncate again.
        isStale = true;
    }

    public void setEllipsizeLines(int lines) {
        ellipsizeLines = lines;
        setMaxLines(lines);
    }

    /**
     * Expanding raises the limit to Integer.MAX_VALUE, so the next resetText finds that the layout
     * fits and restores fullText unchanged. isEllipsized only changes during a draw, so the branch
     * taken depends on the state at the last draw.
     */
    public void toggle(){
        if(isEllipsized()){
            setMaxLines(Integer.MAX_VALUE);
        }else if(ellipsizeLines>0){
            setMaxLines(ellipsizeLines);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            // Only external changes reach this line, so fullText always holds the untruncated
            // text.
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStale) {
            // Calls super directly because this class's own setEllipsize ignores every call, and
            // built-in ellipsizing would otherwise clip the custom suffix.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        // TextView reports -1 when no line-count limit is set; in that case the full text is shown
        // as it is.
        int current_maxLines = getMaxLines();
        CharSequence workingText = fullText;
        boolean ellipsized = false;
        if (current_maxLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > current_maxLines) {
                // Keeps the text up to the end of the last allowed line and trims it. For example,
                // with 3 lines, getLineEnd(2) is the offset just after the third line.
                String allText = fullText.substring(0, layout.getLineEnd(current_maxLines - 1)).trim();
                // drop five characters at a time until text plus suffix fits or no text is left
                while (allText.length() > 0
                        && createWorkingLayout(allText + ELLIPSIS + ALL).getLineCount() > current_maxLines) {
                    // Example: 23 characters become 18 and then 13, until the text plus the suffix
                    // fits. Math.max stops at an empty string, which ends the loop.
                    allText = allText.substring(0, Math.max(0, allText.length() - 5));
                }
                workingText = getSpannableText(allText);
                ellipsized = true;
            }
        }
        // The text is replaced only when it differs. The finally block resets the flag even if
        // setText throws, so later external edits are still recorded.
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners are called only when the state changes, not on every redraw.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * The width is the view width minus horizontal padding. resetText runs from onDraw, so by then
     * the view has been measured.
     */
    private Layout createWorkingLayout(CharSequence workingText) {
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineAdditionalVerticalPadding, false);
    }

    /**
     * The two spans cover only the last ALL.length() characters. The tag is drawn by
     * RoundBackgroundSpan and shrunk to 90% of the text size.
     */
    private CharSequence getSpannableText(CharSequence text){
        SpannableStringBuilder builder = new SpannableStringBuilder(text+ELLIPSIS+ALL);
        RoundBackgroundSpan span = new RoundBackgroundSpan();
        builder.setSpan(span, builder.length() - ALL.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
        builder.setSpan(sizeSpan, builder.length() - ALL.length(), builder.length(), 0);
        return builder;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 2dp at density 2.75 gives 5.5 + 0.5 = 6 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    /**
     * Draws the ALL tag as white text on a rounded rectangle. It is an inner class because its
     * field initializers use the enclosing view's context for dip2px.
     */
    private class RoundBackgroundSpan extends ReplacementSpan{
        private int horizontalPadding = dip2px(getContext(),2);
        private int cornerRadius = dip2px(getContext(),4);
        private int backgroundColor = 0;
        private int textColor = 0;

        public RoundBackgroundSpan(){
            backgroundColor = Color.parseColor("#cccccc");
            textColor = Color.WHITE;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

            // The rectangle fills the whole line height and extends horizontalPadding beyond the
            // text on each side. getSize reserves only the text width, so the padding spills into
            // the neighbouring space.
            RectF rectF = new RectF(x - horizontalPadding, top,
                    x + measureTextWidth(paint, text, start, end) + horizontalPadding,
                    bottom);
            //draw rect
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            //draw text
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // The width reserved in the line is the text's measured width, rounded.
            return Math.round(paint.measureText(text, start, end));
        }

        private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }
    }

    /**
     * Implement this to hear when truncation starts or stops; the argument is the new state.
     */
    public interface EllipsizeListener {

        void onEllipsizeChanged(boolean ellipsized);

    }

}
