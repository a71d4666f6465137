/*
 * CommentService always calls onResult on the main thread through its handler, never on its
 * worker.
 */
package com.zaldaza.zybaseandroid.callback;

/**
 * Receives the result of an operation. The result is untyped, so each caller casts it to what the
 * operation documents (a saved object, an id, a list, a progress value...).
 */
public interface ResultCallback {
    void onResult(Object result);
}
