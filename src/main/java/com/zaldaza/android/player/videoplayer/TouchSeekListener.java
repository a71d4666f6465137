/*
 * Turns touches on the player's controller into two gestures. In tiny-window mode a drag moves the
 * floating player view; otherwise a horizontal drag previews a seek and then performs it. The
 * constructor registers this listener on the controller, and onTouch keeps the down point, drag
 * state and seek target in fields across one gesture.
 */
package com.zaldaza.android.player.videoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@TargetApi(3)
public class TouchSeekListener implements View.OnTouchListener {
    public Context context;
    public boolean gestureEnabled = true;
    public PlayerController controller;
    private boolean seeking;
    private float downX;
    private float downY;
    private long seekTargetPosition;
    // 播放器
    private PlayerControl player;
    /**
     * These hold the distance from the finger to the view's margins at ACTION_DOWN, so the view
     * keeps that offset and does not jump under the finger while dragging.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private long seekStartPosition;
    private boolean initialized = true;

    public TouchSeekListener(Context context, PlayerControl player) {
        this.context = context;
        this.controller = player.getController();
        this.player = player;
        bindController();
    }

    private void bindController() {
        if (controller != null) {
            controller.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // 小屏模式移动屏幕
        if (player.isTiny()) {
            // Raw screen coordinates are used because the view itself moves during the drag, which
            // would shift coordinates relative to the view.
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = touchX;
                    downY = touchY;
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) player.getView().getLayoutParams();
                    touchOffsetX = touchX - flp.leftMargin;
                    touchOffsetY = touchY - flp.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // 处理点击事件
                    if (Math.abs(downY - touchY) < 5F && Math.abs(downX - touchX) < 5F) {
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) player.getView().getLayoutParams();
                    lp.leftMargin = touchX - touchOffsetX;
                    lp.topMargin = touchY - touchOffsetY;
                    player.getView().setLayoutParams(lp);
                    break;
            }

            return false;
        }


        if (!player.isLive() && !controller.isSubControllerVisibility()) {
            // These states hide any preview and pass the event on; other states, such as playing
            // or paused, reach the seek logic.
            if (player.isIdle()
                    || player.isError()
                    || player.isPreparing()
                    || player.isPrepared()
                    || player.isCompleted()) {
                controller.hideChangePosition();
                return false;
            }
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    seeking = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - downX;
                    float absDeltaX = Math.abs(deltaX);
                    if (!seeking) {
                        // A seek starts only after 80 px of horizontal travel, so small jitters
                        // and taps do not seek; once started, it stays active until the next
                        // ACTION_DOWN resets it.
                        if (absDeltaX >= 80) {
                            // 开始滑动
                            controller.cancelUpdateProgressTimer();
                            seeking = true;
                            seekStartPosition = player.getCurrentPosition();
                        }
                    }
                    if (seeking) {
                        // 计算滑动位置
                        final long duration = player.getDuration();
                        // The full controller width spans the whole duration. With a width of 1000
                        // px and a duration of 600000, a 200 px drag adds 120000 to the start
                        // position, and the result is then clamped to 0..duration.
                        seekTargetPosition = (long) (seekStartPosition + deltaX * duration / controller.getView().getWidth());
                        seekTargetPosition = Math.max(0, Math.min(duration, seekTargetPosition));
                        // This is the preview percentage: 300000 of 600000 gives 50. A zero
                        // duration gives NaN here, which the int cast turns into 0.
                        int newPositionProgress = (int) (100f * seekTargetPosition / duration);
                        // 显示
                        controller.showChangePosition(duration, newPositionProgress);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (seeking) {
                        // 改变播放位置
                        player.seekTo(seekTargetPosition);
                        // 隐藏控制条
                        controller.hideChangePosition();
                        // 重新开始显示UI
                        controller.startUpdateProgressTimer();
                        // Consuming the release stops the drag from also being handled as a tap.
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    // 设置锁定模式
    public void setGestureLocked(boolean isLock) {
        // 设置非锁定
        gestureEnabled = !isLock;
    }
}
