package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.ItemViewHolder;
import com.zaldaza.cloudclass.SwipeItemController;
import com.zaldaza.cloudclass.SwipeItemHelper;
import com.zaldaza.cloudclass.SwipeLayoutProvider;

import java.util.List;

/**
 * Base for lists whose rows swipe open. Removing a row closes every open swipe item.
 */
public abstract class SwipeBaseAdapter<T> extends AdapterListeners<T, ItemViewHolder> implements SwipeItemController, SwipeLayoutProvider {
    protected SwipeItemHelper swipeHelper;

    public SwipeBaseAdapter(int layoutResId, List<T> list) {
        super(layoutResId, list);
        swipeHelper = new SwipeItemHelper(this);
    }


    @Override
    public void remove(int position) {
        super.remove(position);
        // Closing after removal leaves no row swiped open once the remaining rows shift.
        swipeHelper.closeAllItems();
    }

    public void refreshSwipeItems() {
        swipeHelper.closeAllItems();
    }
}
