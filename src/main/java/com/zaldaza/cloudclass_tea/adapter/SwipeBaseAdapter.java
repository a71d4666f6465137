/*
 * Base for list adapters whose rows can be swiped open. It pairs the AdapterListeners list with
 * one SwipeItemHelper created from this adapter. Subclasses use the helper through the protected
 * swipeHelper field, and every removal closes all open items.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.SwipeItemController;
import com.zaldaza.cloudclass.SwipeItemHelper;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.List;

public abstract class SwipeBaseAdapter<T> extends AdapterListeners<T, BaseViewHolder> implements SwipeItemController, SwipeAdapterInterface {
    protected SwipeItemHelper swipeHelper;

    public SwipeBaseAdapter(int layoutResId, List<T> list) {
        super(layoutResId, list);
        swipeHelper = new SwipeItemHelper(this);
    }


    @Override
    public void remove(int position) {
        super.remove(position);
        // Closing all items after a removal means no row stays swiped open at a position that has
        // shifted.
        swipeHelper.closeAllItems();
    }

    public void refreshSwipeItems() {
        swipeHelper.closeAllItems();
    }
}
