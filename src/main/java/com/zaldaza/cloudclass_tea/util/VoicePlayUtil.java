/*
 * Keeps at most one playing button, in static state shared by all screens. play first stops
 * whatever is playing and restores that button's still image. It then starts the new recording
 * through AudioPlayer, with a completion listener that restores the image again. View backgrounds
 * change here, so calls belong on the main thread.
 */
package com.zaldaza.cloudclass_tea.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays a recording on behalf of a play button: while it plays the button shows an animation,
 * afterwards its still image. Tapping the button that is playing stops it; tapping another one
 * switches over.
 */
public class VoicePlayUtil {
    /**
     * The button whose recording is playing, or null; playingStillRes is the image to restore on
     * it.
     */
    private static View playingView;
    private static int playingStillRes;

    /**
     * @param view     the play button; its background is replaced
     * @param path     local path or URL of the recording
     * @param animRes  background shown while playing, an animation-list that is started
     * @param stillRes background shown when stopped
     */
    public static void play(final View view, String path, int animRes, final int stillRes) {
        // Read before stopCurrent, which clears playingView, so a second tap on the playing button
        // only stops it.
        boolean sameView = view == playingView;
        stopCurrent();
        if (sameView) {
            return;
        }
        playingView = view;
        playingStillRes = stillRes;
        view.setBackgroundResource(animRes);
        // Only an animation-list background is started; any other drawable is shown as it is.
        Drawable background = view.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ignored when another button has taken over since, so a stale completion cannot
                // reset the button now playing.
                if (playingView == view) {
                    reset(view, stillRes);
                    playingView = null;
                }
            }
        });
    }

    private static void stopCurrent() {
        if (playingView != null) {
            AudioPlayer.release();
            reset(playingView, playingStillRes);
            playingView = null;
        }
    }

    private static void reset(View view, int stillRes) {
        // The animation is stopped before the background is replaced, so it does not keep running.
        Drawable background = view.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
        view.setBackgroundResource(stillRes);
    }
}
