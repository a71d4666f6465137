// Stand-in for AndroidSwipeLayout's SwipeItemRecyclerMangerImpl (com.daimajia.swipe:library, not
// served), under the name and member names the app uses.
package com.zaldaza.cloudclass;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the open/closed state of the swipe rows of a RecyclerView adapter by position, so a
 * recycled row shows the state of the position it is bound to. One row is open at a time: opening
 * a row closes the others.
 */
public class SwipeItemHelper {

    private final RecyclerView.Adapter adapter;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Map<SwipeLayout, int[]> shownLayouts = new WeakHashMap<>();

    public SwipeItemHelper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Finds the row's SwipeLayout by the adapter's swipe layout id and gives it the state of
     * position.
     */
    public void bindView(View view, int position) {
        // An adapter without SwipeAdapterInterface, or a row without that SwipeLayout, is skipped
        // silently here; AndroidSwipeLayout's manager throws in both cases.
        if (!(adapter instanceof SwipeAdapterInterface)) {
            return;
        }
        int resId = ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
        View found = view.findViewById(resId);
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout swipeLayout = (SwipeLayout) found;
        int[] boundPosition = shownLayouts.get(swipeLayout);
        if (boundPosition == null) {
            final int[] holder = new int[1];
            boundPosition = holder;
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    openPositions.clear();
                    openPositions.add(holder[0]);
                    for (SwipeLayout other : shownLayouts.keySet()) {
                        if (other != layout) {
                            other.close(true);
                        }
                    }
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openPositions.remove(holder[0]);
                }
            });
        }
        shownLayouts.put(swipeLayout, boundPosition);
        boundPosition[0] = position;
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts.keySet().toArray(new SwipeLayout[0])) {
            layout.close(true);
        }
    }

    /**
     * Forgets a row's layout (its row is being removed), so the helper no longer closes it.
     */
    public void removeShownLayout(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }
}
