/*
 * Builds its row in code, a 20 dp icon and a 13 sp grey label, and plays through one MediaPlayer
 * shared by all instances. The static playingView marks which view owns that player: play makes
 * the current owner stop, then takes ownership and prepares the player asynchronously. Completion,
 * errors, detaching and a changed url all end in stop, which releases the player only when called
 * on the owner and always resets the icon.
 */
package com.zaldaza.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaza.lss.teacher.R;

import java.io.IOException;

/**
 * A voice message: a speaker icon and the length in seconds (e.g. 12″). toggle plays or stops it;
 * while it plays the icon is animated. Only one voice message plays at a time, so starting one
 * stops any other. Without a recording the view is hidden.
 */
public class VoiceMsgView extends LinearLayout {
    private static final String TAG = "VoiceMsgView";

    /**
     * Shared by every instance; at most one view owns the player, and playingView is null when
     * nothing plays.
     */
    private static VoiceMsgView playingView;
    private static MediaPlayer player;

    private ImageView iconView;
    private TextView durationView;
    private String url;

    public VoiceMsgView(Context context) {
        super(context);
        init(context);
    }

    public VoiceMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.voice_3);
        addView(iconView, new LayoutParams(dp(20), dp(20)));

        durationView = new TextView(context);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        durationView.setTextColor(Color.parseColor("#666666"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(6);
        addView(durationView, textParams);
    }

    /**
     * Shows the recording at url (a local path or a URL) with its length in seconds. An empty url
     * hides the view. If this view was playing another recording (e.g. after being recycled in a
     * list), that stops.
     */
    public void setVoice(String url, int seconds) {
        // Only a different url stops playback; setting the same url again, e.g. on a rebind, lets
        // it keep playing.
        if (isPlaying() && !TextUtils.equals(url, this.url)) {
            stop();
        }
        this.url = url;
        // Negative lengths show as 0, followed by the double-prime sign.
        durationView.setText(Math.max(0, seconds) + "″");
        setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
    }

    /**
     * Plays the recording, or stops it when it is playing.
     */
    public void toggle() {
        if (isPlaying()) {
            stop();
        } else {
            play();
        }
    }

    private boolean isPlaying() {
        return playingView == this;
    }

    private void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The old owner must stop before playingView changes, because stop releases the shared
        // player only while its caller is still the owner.
        if (playingView != null) {
            playingView.stop();
        }
        playingView = this;
        // The animated drawable replaces the still icon and is started only if the resource really
        // is an AnimationDrawable.
        iconView.setImageResource(R.drawable.voice_anim_draw);
        Drawable icon = iconView.getDrawable();
        if (icon instanceof AnimationDrawable) {
            ((AnimationDrawable) icon).start();
        }
        // A fresh player for each play; the previous one was released by the stop above.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns at once, so playback begins here when the source is ready.
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                stop();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // setDataSource can fail at once for a bad path or state; that failure is logged and
        // rolled back through stop, the same way as later errors.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + url, e);
            stop();
        }
    }

    private void stop() {
        // A view that is not the owner only resets its icon, leaving another view's playback
        // alone.
        if (playingView == this) {
            playingView = null;
            if (player != null) {
                player.release();
                player = null;
            }
        }
        Drawable icon = iconView.getDrawable();
        if (icon instanceof AnimationDrawable) {
            ((AnimationDrawable) icon).stop();
        }
        iconView.setImageResource(R.drawable.voice_3);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view that leaves the screen (its page closed) stops its recording.
        if (isPlaying()) {
            stop();
        }
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Converts dp to pixels for the current density, truncating; e.g. 6 dp at density 2.0 is
        // 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
