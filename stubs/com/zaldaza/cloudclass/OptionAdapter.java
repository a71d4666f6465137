/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter (not served), with the member
 * names the tree uses: onBindItem = convert, attachTouchHelper = enableDragItem, setDragEnabled =
 * setToggleDragOnLongPress, setDragListener = setOnItemDragListener. Rows are reordered by dragging their
 * toggle (handle) view through an ItemTouchHelper driven by a DragCallback: the data list is reordered in
 * place and the DragListener is told. Written from the app's callers; only the members they use.
 */
package com.zaldaza.cloudclass;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class OptionAdapter<T, K extends BaseViewHolder> extends AdapterListeners<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress = true;
    private boolean itemDragEnabled;
    private DragListener dragListener;

    public OptionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void onBindItem(K helper, T item);

    @Override
    protected void convert(K helper, T item) {
        onBindItem(helper, item);
    }

    /**
     * Rows can be dragged through this helper, started from the view toggleViewId of each row: by a long
     * press on it when dragOnLongPress, else as soon as it is touched.
     */
    public void attachTouchHelper(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
        this.itemDragEnabled = true;
    }

    /** true: a drag starts by long-pressing the toggle view; false: by touching it. */
    public void setDragEnabled(boolean dragOnLongPress) {
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
            return;
        }
        // A toggleViewId of 0 leaves every row undraggable here, whereas BaseItemDraggableAdapter
        // then starts a drag by a long press on the whole row.
        if (itemTouchHelper == null || !itemDragEnabled || toggleViewId == 0) {
            return;
        }
        View toggleView = holder.getView(toggleViewId);
        if (toggleView == null) {
            return;
        }
        if (dragOnLongPress) {
            toggleView.setOnTouchListener(null);
            toggleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemDragEnabled && itemTouchHelper != null) {
                        itemTouchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            toggleView.setOnLongClickListener(null);
            toggleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemDragEnabled && itemTouchHelper != null) {
                        itemTouchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    // ---- called by DragCallback ----

    boolean isItemDraggable() {
        return itemDragEnabled;
    }

    boolean hasToggleView() {
        return toggleViewId != 0;
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    private boolean inData(int position) {
        return position >= 0 && position < mData.size();
    }

    void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onDragStart(holder, dataPosition(holder));
        }
    }

    void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        if (!inData(from) || !inData(to)) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) {
            dragListener.onMove(source, from, target, to);
        }
    }

    void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) {
            dragListener.onDragEnd(holder, dataPosition(holder));
        }
    }
}
