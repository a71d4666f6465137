/*
 * Generic one-method callback that hands a single item of type T to its implementer.
 */
package com.zaldaza.cloudclass;

public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
