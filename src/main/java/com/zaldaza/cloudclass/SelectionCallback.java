/*
 * A generic one-method listener that hands one chosen value back to the caller.
 */
package com.zaldaza.cloudclass;

/**
 * Reports the item the user picked (a list row, an option, a filter, entered text).
 *
 * @param <T> type of the picked item
 */
public interface SelectionCallback<T> {
    void onSelected(T data);
}
