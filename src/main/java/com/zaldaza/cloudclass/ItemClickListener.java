/*
 * Callback that receives the item a list row was bound to.
 */
package com.zaldaza.cloudclass;

public interface ItemClickListener<T> {
    void onItemClick(T item);
}
