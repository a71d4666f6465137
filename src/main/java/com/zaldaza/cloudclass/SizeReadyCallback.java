/*
 * A one-method listener that receives measured image dimensions in pixels.
 */
package com.zaldaza.cloudclass;

/**
 * Receives the size of a loaded image, in pixels. A drawable without an intrinsic size reports -1.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
