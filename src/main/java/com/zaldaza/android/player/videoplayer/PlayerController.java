/*
 * Declares the overlay that shows a player's title, progress and messages and relays key and touch
 * input; a ZYVideoPlayer and a PlayerListener are attached to it through setters.
 */
package com.zaldaza.android.player.videoplayer;

import android.view.KeyEvent;
import android.view.View;

import com.zaldaza.android.model.KnowledgePoint;
import com.zaldaza.cloudclass.OrientationHelper;

import java.util.List;

public interface PlayerController {

    void setPlayerListener(PlayerListener playerListener);

    void setOrientationUtils(OrientationHelper orientationUtils);

    void setTitle(String title);

    void setSkip(boolean didSkip, boolean autoSkip);

    void setEnd(boolean isEnd);

    void setLive(boolean isLive);

    void setControllerState();

    /**
     * TouchSeekListener cancels this timer when a drag-seek begins and restarts it after the seek,
     * so progress updates do not overwrite the seek preview.
     */
    void startUpdateProgressTimer();

    void cancelUpdateProgressTimer();

    void showChangePosition(long duration, int newPositionProgress);

    void hideChangePosition();

    void showMessage(CharSequence msg);

    void showMessageAndLock(CharSequence msg, boolean isLocked);

    View getView();

    void setKnowledgePoint(List<KnowledgePoint> knowledgePoints);

    boolean isSubControllerVisibility();

    void setReturnNormalVisibility(int visibility);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void setOnTouchListener(View.OnTouchListener listener);

    void reset();

    void setVideoPlayer(ZYVideoPlayer player);
}
