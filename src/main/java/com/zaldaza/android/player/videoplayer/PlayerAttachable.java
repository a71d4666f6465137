package com.zaldaza.android.player.videoplayer;

/**
 * 可附着PlayerControl的对象
 */
public interface PlayerAttachable {

    /**
     * 附着PlayerControl
     *
     * @param player 播放器对象
     */
    void attachPlayer(PlayerControl player);
}
