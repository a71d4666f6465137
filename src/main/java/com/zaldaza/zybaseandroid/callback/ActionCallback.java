/*
 * CommentService invokes onAction on the main thread through its handler.
 */
package com.zaldaza.zybaseandroid.callback;

/**
 * A callback that carries no value, e.g. the failure branch of a request or the confirm button of
 * a dialog.
 */
public interface ActionCallback {
    void onAction();
}
