/*
 * Plays one voice clip at a time through a single static MediaPlayer shared by the whole app. play
 * builds a new player and prepares it asynchronously, pause and resume act on whichever player is
 * current, and release tears it down and clears the prepared and paused flags. The flags can
 * change while the player is still preparing, so onPrepared checks paused before it starts, and an
 * early pause still holds.
 */
package com.zaldaza.cloudclass;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The app's single voice player: playing a new voice stops the one before. Plays local paths and
 * http urls.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    /**
     * The current player, or null when nothing is loaded; each call to play replaces it.
     */
    private static MediaPlayer player;
    /**
     * True once onPrepared has run for the current player; start and pause are only called on the
     * player after that.
     */
    private static boolean prepared;
    private static boolean paused;

    private AudioPlayer() {
    }

    /**
     * Starts path from the beginning. listener runs when the voice ends, also when it cannot be
     * played, and the player is released after it.
     */
    public static void play(String path, final MediaPlayer.OnCompletionListener listener) {
        // Frees any earlier voice first, so that only one plays.
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                prepared = true;
                // A pause that came while preparing keeps the voice waiting for resume.
                if (!paused) {
                    preparedPlayer.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer completed) {
                if (listener != null) {
                    listener.onCompletion(completed);
                }
                // A later play may already have replaced the player, and releasing here would then
                // stop the new voice, so only the still-current player is released. This runs
                // after the listener, so the listener can still read completed.
                if (player == completed) {
                    release();
                }
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
            // On this path listener receives the player that was just released.
            release();
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }
    }

    /**
     * Pauses the current voice; resume continues it. Nothing happens without a voice.
     */
    public static void pause() {
        if (player == null) {
            return;
        }
        // A prepared player that is not playing, because it already finished or is paused, is left
        // alone.
        if (prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        } else if (!prepared) {
            paused = true;
        }
    }

    /**
     * Continues a voice stopped by pause; does nothing otherwise.
     */
    public static void resume() {
        if (player != null && paused) {
            paused = false;
            // While the player is still preparing, clearing paused is enough, because onPrepared
            // will then start it.
            if (prepared) {
                player.start();
            }
        }
    }

    /**
     * Stops and frees the player. Safe to call at any time.
     */
    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        paused = false;
    }
}
