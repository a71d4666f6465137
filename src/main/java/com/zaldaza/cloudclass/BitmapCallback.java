/*
 * One-method callback that hands a single loaded result to its receiver as an untyped Object.
 */
package com.zaldaza.cloudclass;

/**
 * Receives one loaded value: a bitmap from ImageLoader, or whatever result the caller hands over.
 * The value is passed as Object, so the receiver casts it.
 */
public interface BitmapCallback {
    void onResult(Object value);
}
