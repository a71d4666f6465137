package com.zaldaza.cloudclass_tea.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * One shared MediaPlayer for the voice messages of the older screens, so at most one recording
 * plays at a time. Call from the main thread.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private static MediaPlayer player;

    /**
     * Stops whatever is playing and plays url (a local path or an http URL) once it is prepared.
     * onCompletion is told when it ends, and also when it cannot be played, so the caller can
     * reset its play state; it is not told when a later play or stop cuts it off.
     */
    public static void play(String url, final MediaPlayer.OnCompletionListener onCompletion) {
        release();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(onCompletion);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                // true: handled here, so MediaPlayer does not also call onCompletion.
                if (onCompletion != null) onCompletion.onCompletion(mp);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + url, e);
            MediaPlayer failed = player;
            release();
            if (onCompletion != null) onCompletion.onCompletion(failed);
        }
    }

    /**
     * Pauses the current recording; nothing happens when none is playing.
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops the current recording. A later play starts over.
     */
    public static void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet: nothing was playing
            }
        }
    }

    /**
     * Stops and frees the player; the next play makes a new one.
     */
    public static void release() {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
            player = null;
        }
    }
}
