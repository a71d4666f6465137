/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's OnItemDragListener (not served), with the method names
 * the tree uses: told by OptionAdapter when a drag starts, each time the dragged row passes another, and
 * when the drag ends. Positions are data positions.
 */
package com.zaldaza.cloudclass;

import android.support.v7.widget.RecyclerView;

public interface DragListener {

    void onDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onMove(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
