/*
 * Declares the operations the player package uses to drive a video player: volume, scale and
 * speed, playback and seeking, state queries, window modes, rate selection and downloads.
 * NetworkPlayGuard uses isLocal, pause and start. TouchSeekListener reads the state flags,
 * position and duration to drag-seek. PlayerListener callbacks receive a player as their argument.
 */
package com.zaldaza.android.player.videoplayer;

import android.widget.FrameLayout;

import com.zaldaza.android.model.VideoRate;
import com.zaldaza.android.player.videodownload.TaskInfo;

import java.util.List;

public interface PlayerControl {

    void setVolume(int volume);

    int getMaxVolume();

    int getVolume();

    void setScale(float scale);

    void setSpeed(float speed);

    void play();

    void pause();

    void rePlay();

    void restart();

    void seekTo(long position);

    void release();

    boolean isError();

    boolean isLocal();

    boolean isPlaying();

    boolean isCompleted();

    boolean isPaused();

    boolean isPreparing();

    boolean isPrepared();

    boolean isIdle();

    boolean isFullScreen();

    boolean isFullScreenMode();

    boolean isTiny();

    boolean isTinyWindow();

    boolean isNormal();

    void start();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    boolean isLive();

    List<VideoRate> getRateTypes();

    void onRateSelect(int position);

    int getCurrentState();

    int getPlayerState();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    boolean isIjkPlayer();

    void onSkip();

    PlayerController getController();

    /**
     * TouchSeekListener casts this view's layout params to FrameLayout.LayoutParams and moves its
     * margins in tiny mode.
     */
    FrameLayout getView();

    void enterFullScreen();

    int getSelectRate();

    boolean isBufferingPaused();

    boolean isBufferingPlaying();

    void clickDownload();

    boolean isCanDownload();

    TaskInfo getDownloadTask();

    long getTcpSpeed();

    void buildWaterMark();
}
