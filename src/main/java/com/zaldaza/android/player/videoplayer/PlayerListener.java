/*
 * Callbacks a player reports to its host: title and URL changes, saving and restoring progress per
 * video id, message filtering, seeks, rate lists and selection, video end and full-screen exit.
 */
package com.zaldaza.android.player.videoplayer;

import com.zaldaza.android.model.VideoRate;

import java.util.List;

public interface PlayerListener {

    //标题变动
    void onTitleChanged(String title);

    //自动存进度
    void saveProgress(String videoId, long position);

    //获取上次保存的进度
    long getSavedPosition(String videoId);

    /**
     * 当前播放的视频Url变动
     */
    void onUrlChanged(String url);

    //过滤弹幕
    CharSequence filterMessage(CharSequence msg);

    void onSeekPosition(long seekPosition);

    void onPlayerChanged(PlayerControl player);

    void onRateSelected(PlayerControl player, int rateIndex);

    /**
     * The default answers true for every seek target.
     */
    default boolean onBeforeSeek(PlayerControl playerControl, long to) {
        return true;
    }

    void onRateListReady(List<VideoRate> rates, int select);

    void onVideoEnd();

    void onFullScreenExit();

    /**
     * Window mode changes are ignored unless overridden.
     */
    default void onPlayerModeChanged(PlayerControl player,int playerMode){

    }
}
