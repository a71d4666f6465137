/*
 * Process-wide holder of the single current video player, kept through a weak reference so this
 * holder does not keep a collected player alive. Setting a player first releases the previous one,
 * then keeps the screen on for the activity found from the new player's context.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PlayerManager {
    private static PlayerManager instance;
    private WeakReference<ZYVideoPlayer> playerRef = null;
    private boolean active = true;
    private boolean released;

    private PlayerManager() {

    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setPlayer(ZYVideoPlayer player) {
        // Passing null only releases the current player and leaves none registered.
        releasePlayer();
        if (player == null) {
            return;
        }
        playerRef = new WeakReference<>(player);
        keepScreenOn(player.getContext());
    }

    public boolean hasPlayer() {
        return playerRef != null && playerRef.get() != null;
    }

    public void releasePlayer() {
        released = false;
        if (hasPlayer()) {
            playerRef.get().release();
            playerRef.clear();
            playerRef = null;
        }
    }

    private void keepScreenOn(Context context) {
        PlayerUtils.findActivity(context)
                .getWindow()
                .addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
