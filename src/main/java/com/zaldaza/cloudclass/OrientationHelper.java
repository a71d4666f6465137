/*
 * Switches an activity between portrait, landscape and reverse landscape from orientation sensor
 * readings, and lets the user toggle between portrait and landscape by hand. The sensor listener
 * is created and enabled in the constructor. Each reading inside one of three angle bands may call
 * applyOrientation, which sets the activity's requested orientation, offers it to the registered
 * ScreenChangeListeners and brings a chosen view to the front. currentState records the
 * orientation that was applied, while manualOverride and the two lock flags decide when a hand
 * toggle gives way to the sensor again.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OrientationHelper {

    private Activity activity;

    /**
     * Records the last requested orientation; reverse landscape is recorded here as LANDSCAPE.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // 是否启用自动旋转方向
    private boolean autoRotateEnabled = true;

    /**
     * 方向传感器监听器
     */
    private OrientationEventListener orientationListener;

    /**
     * 手机方向状态: 0:正向. 1：右向. 2:左向.
     */
    private int currentState = 0;

    /**
     * 是否允许方向传感器强制反转方向 .
     */
    private boolean reversePortraitLocked;

    /**
     * 是否允许方向传感器强制反转方向 .
     */
    private boolean landscapeLocked;

    /**
     * 是否手动切换方向 .
     */
    private boolean manualOverride;

    private View rotationTargetView;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
        startOrientationListener();
    }

    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int rotation) {
                // The system auto-rotate setting is read on every reading, so a change to it takes
                // effect right away.
                boolean enableAutoRotation = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

                // With system auto-rotate off, readings are ignored only in portrait; from a
                // landscape state the sensor can still bring the screen back upright.
                if (!enableAutoRotation && currentState == 0) {//强制竖屏并且当前为竖屏
                    return;
                }
                // The bands are 0 to 10 or 350 and above for portrait, 260 to 280 for landscape,
                // and above 80 but below 100 for reverse landscape. Other angles, including -1 for
                // an unknown orientation, change nothing.
                if ((rotation >= 0 && rotation <= 10) || rotation >= 350) {
                    // After a hand toggle, a reading here clears the override only if the state is
                    // already portrait or reversePortraitLocked is set; otherwise it returns and
                    // the toggled orientation stays.
                    if (manualOverride) {
                        // 等待反转到正确方向. -- 允许反转.
                        if (currentState <= 0 || reversePortraitLocked) {
                            landscapeLocked = true;
                            manualOverride = false;
                            currentState = 0;
                        } else {
                            return;
                        }
                    }
                    if (currentState <= 0) {
                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        currentState = 0;
                        manualOverride = false;
                    }

                } else if (rotation >= 260 && rotation <= 280) {
                    // For example, after toggling to landscape, portrait readings are ignored
                    // until a reading in this band arrives. currentState is then 1, so the
                    // override clears and sensor control resumes.
                    if (manualOverride) {
                        //反转到正确方向
                        if (currentState == 1 || landscapeLocked) {
                            reversePortraitLocked = true;
                            manualOverride = false;
                            currentState = 1;
                        } else {
                            return;
                        }
                    }
                    if (currentState == 1) {

                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        currentState = 1;
                        manualOverride = false;
                    }
                } else if (rotation > 80 && rotation < 100) {// 80~100
                    if (manualOverride) {
                        //反转到正确方向
                        if (currentState == 2 || landscapeLocked) {
                            reversePortraitLocked = true;
                            manualOverride = false;
                            currentState = 2;
                        } else {
                            return;
                        }
                    }
                    if (currentState == 2) {

                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        // The activity gets REVERSE_LANDSCAPE, while requestedOrientation records
                        // LANDSCAPE.
                        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        currentState = 2;
                        manualOverride = false;
                    }
                }
            }
        };
        // Enabled straight away, so readings arrive as soon as the helper is constructed.
        orientationListener.enable();
    }

    /**
     * Flips between portrait and landscape only, so reverse landscape (state 2) goes to portrait.
     * manualOverride stops the next sensor readings from undoing the toggle at once.
     */
    public void toggleOrientation() {
        this.manualOverride = true;
        if (this.currentState == 0) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.currentState = 1;
            this.reversePortraitLocked = false;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.currentState = 0;
            this.landscapeLocked = false;
        }
    }

    private void applyOrientation(int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
        if (screenChangeListeners != null) {
            for (ScreenChangeListener screenChangeListener : screenChangeListeners) {
                // Listeners are asked in the order they were added, and the first one to return
                // true stops the rest.
                if (screenChangeListener.onScreenChange(requestedOrientation)) {
                    break;
                }
            }
        }
        if (rotationTargetView != null) {
            // The view set through setBringToFrontView is raised after each change, once the
            // listeners have run.
            rotationTargetView.bringToFront();
        }
    }

    public void setBringToFrontView(View rotationTargetView) {
        this.rotationTargetView = rotationTargetView;
    }

    public boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    /**
     * Only enables or disables the sensor listener, which exists from the constructor on. While it
     * is disabled the sensor changes nothing, but toggleOrientation still works.
     */
    public void setAutoRotateEnabled(boolean autoRotateEnabled) {
        this.autoRotateEnabled = autoRotateEnabled;
        if (this.autoRotateEnabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * 屏幕方向变化监听器
     */
    public interface ScreenChangeListener {
        /**
         * 屏幕方向发生变化 .
         *
         * @param requestedOrientation 请求的方向
         * @return 为true时不再传递给后续监听器
         */
        boolean onScreenChange(int requestedOrientation);

    }

    private List<ScreenChangeListener> screenChangeListeners;

    public void addScreenChangeListener(ScreenChangeListener listener) {
        if (screenChangeListeners == null) {
            screenChangeListeners = new ArrayList<>();
        }
        // A listener already present by equals is not added again, so it is notified at most once
        // per change.
        if (screenChangeListeners.contains(listener)) {
            return;
        }
        screenChangeListeners.add(listener);
    }

}
