/*
 * A seek bar on a 0–1000 scale that reports when a drag starts and where it ends, as a fraction,
 * to a SeekChangeListener. The framework's touch callbacks are routed into startTrackingTouch and
 * stopTrackingTouch, which callers can also invoke directly. startTrackingTouch records the
 * progress that setProgressGap later offsets from, so a gesture should call it before applying
 * gaps.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ZYPlayerSeekBar extends AppCompatSeekBar {

    private static final String TAG = "BasePlayerSeekBar";

    /**
     * Progress recorded when a drag begins. setProgressGap offsets from this base rather than from
     * the current progress, so repeated gaps replace each other instead of adding up.
     */
    private int progress;

    // 是否已经开始拖动
    protected boolean isSeeking = false;

    private SeekChangeListener onSeekChangeListener;

    public ZYPlayerSeekBar(Context context) {
        super(context, null, 0);
        init();
    }

    public ZYPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public ZYPlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(1000);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch();
            }
        });
    }

    public void setOnSeekChangeListener(SeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    public void startTrackingTouch() {
        // Repeated starts within one drag are ignored, so the base is recorded and onSeekStart
        // fires only once per drag.
        if (isSeeking) {
            return;
        }
        isSeeking = true;
        progress = getProgress();
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onSeekStart();
        }
    }

    public void stopTrackingTouch() {
        isSeeking = false;
        if (onSeekChangeListener != null) {
            // Reports progress as a fraction of max; for example, 250 of 1000 gives 0.25.
            onSeekChangeListener.onSeekStop(getProgress() / ((float) getMax()));
        }
    }

    public void setProgressGap(int gap) {
        // The result is clamped to 0..max. With base 400 and gap 700 it becomes min(1000, 1100) =
        // 1000.
        super.setProgress(Math.max(0, Math.min(getMax(), progress + gap)));
    }

    public interface SeekChangeListener {
        void onSeekStart();

        void onSeekStop(float percent);
    }

}
