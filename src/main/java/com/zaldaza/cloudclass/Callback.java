/*
 * A no-argument callback that signals that some action finished or was confirmed.
 */
package com.zaldaza.cloudclass;

/**
 * A callback without arguments, run when something finished or was confirmed (a dialog button,
 * the end of an animation, a granted permission).
 */
public interface Callback {
    void callBack();
}
