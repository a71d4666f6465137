/*
 * CommentService calls onFail on the main thread when the comment or topic id is missing.
 */
package com.zaldaza.zybaseandroid.callback;

/**
 * Told that an operation failed; the reason is not passed on.
 */
public interface FailCallback {
    void onFail();
}
