/*
 * Callback interface: one method receives the action name and an optional result object.
 */
package com.zaldaza.android.observer;

/**
 * An observer of NotificationCenter. It is told each action it was added for, with the result
 * passed to notifyObservers (may be null).
 */
public interface IObserver {
    void notification(String action, Object result);
}
