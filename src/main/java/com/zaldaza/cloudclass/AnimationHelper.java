/*
 * Wraps Android property animators in one-call static helpers that fade, rotate or resize a view.
 * The fade and rotate methods without a callback pass null to their callback variants. Each
 * callback variant builds an ObjectAnimator, adds a listener that reacts only to the end event,
 * and starts it at once. Height changes use a ValueAnimator that rewrites the view's layout params
 * on every frame.
 */
package com.zaldaza.cloudclass;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimationHelper {
    
    /**
     * 执行属性动画
     *
     * @param view           目标view
     * @param startAlpha     透明值初始
     * @param endAlpha       透明终值
     * @param animationTime  动画执行的时长
     */
    public static void fadeAnimate(View view, float startAlpha, float endAlpha, long animationTime) {
        fadeAnimateWithCallback(view, startAlpha, endAlpha, animationTime, null);
    }
    
    /**
     * 执行属性动画
     *
     * @param view           目标view
     * @param startAlpha     透明值初始
     * @param endAlpha       透明终值
     * @param animationTime  动画执行的时长
     */
    public static void fadeAnimateWithCallback(View view, float startAlpha, float endAlpha, long animationTime, final Callback callback) {
        // The "alpha" property name makes the animator call the view's setAlpha each frame, moving
        // from startAlpha to endAlpha; for example, 0f to 1f fades the view in.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        animation.setDuration(animationTime);
        
        animation.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                
            }
            
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            // Android also calls onAnimationEnd after a cancel, so the callback runs whether the
            // fade finishes or is cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != callback) {
                    callback.callBack();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
        });
        animation.start();
    }
    
    /**
     * 执行属性动画
     *
     * @param view          目标view
     * @param startRotation 旋转角初始值
     * @param rotation      旋转角终值
     * @param animationTime 动画执行的时长
     */
    public static void rotateAnimate(View view, float startRotation, float rotation, long animationTime) {
        rotateAnimateWithCallback(view, startRotation, rotation, animationTime, null);
    }
    
    /**
     * 执行属性动画
     *
     * @param view           目标view
     * @param startRotation  旋转初始值
     * @param rotation       旋转终值
     * @param animationTime  动画执行的时长
     */
    public static void rotateAnimateWithCallback(View view, float startRotation, float rotation, long animationTime, final Callback callback) {
        // Only the end value is passed to ofFloat, so the animator reads the view's current
        // rotation as its start and turns the view to rotation degrees.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", rotation);
        animation.setDuration(animationTime);
        
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // As with the fade, the callback also runs after a cancel, because onAnimationEnd
                // follows onAnimationCancel.
                if (null != callback) {
                    callback.callBack();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
        });
        animation.start();
    }
    
    /**
     * Animates the view's height in pixels from start to end; for example, 0 to 300 over 200 ms
     * steps through the integer heights the animator produces each frame. The view must already
     * have layout params, for example from being added to a parent, because they are read once
     * here and changed in place on every update.
     */
    public static void animateHeight(View view, int start, int end, long animationTime) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Writing the shared params back and requesting layout makes the parent measure
                // the view again at the new height; changing the field alone would not start a new
                // layout pass.
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        
        animator.setDuration(animationTime);
        animator.start();
    }
    
}
