/*
 * Keeps detached pages for reuse, with one SparseArray pile per view type, each keyed by the
 * adapter position the view last showed. setViewTypeCount must run first, because it creates the
 * piles and points currentScrapViews at pile 0, which is the only pile used when there is one
 * type. Views come in through addScrapView or scrapActiveViews. They go back out through
 * getScrapView, which prefers the view scrapped at the same position. scrapActiveViews then trims
 * every pile to at most activeViews.length entries.
 */
package com.zaldaza.android.widget.autoScrollViewPager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    @SuppressWarnings({"unchecked"})
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> currentScrapViews;
    /**
     * Parallel to activeViewTypes: slot i holds the view at position i and its type. Both start
     * empty.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Replaces every pile, so any views already scrapped are dropped.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        android.util.SparseArray[] scrapViews = new android.util.SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new android.util.SparseArray();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * With one type the type argument is ignored. With several types, a type outside the array
     * yields null, so the caller must build a new view.
     */
    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrapViews, position);
        } else if (type >= 0 && type < scrapViews.length) {
            return retrieveFromScrap(scrapViews[type], position);
        }
        return null;
    }

    /**
     * A second view scrapped at the same position replaces the first in that pile.
     */
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            currentScrapViews.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }
        // setAccessibilityDelegate exists from API 14, so older devices skip the reset that stops
        // a reused view keeping the previous page's delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrapViews;

        // Each visited slot is cleared, so the active arrays hold nothing afterwards. Views whose
        // type fails isValidViewType are discarded rather than scrapped.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        trimScrapViews();
    }

    /**
     * The cap is the number of active slots, and removal starts from the highest key. For example,
     * a pile with keys {1,3,5,8} and two active slots has an excess of 2, so it loses 8, then 5.
     * With zero active slots every pile is emptied.
     */
    private void trimScrapViews() {
        final int viewTypeCount = this.viewTypeCount;
        final int activeTypeCount = this.activeViews.length;
        final android.util.SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            SparseArray<View> scrapPile = scrapViews[i];
            int scrapCount = scrapPile.size();
            int excess = scrapCount - activeTypeCount;
            for (int j = scrapCount - 1; j >= 0 && excess > 0; j--, excess--) {
                scrapPile.remove(scrapPile.keyAt(j));
            }
        }
    }

    /**
     * SparseArray keeps its keys in ascending order. If no key matches exactly, the entry with the
     * largest key is removed and returned. For example, with keys {2,4,7}, asking for 4 returns
     * the view at 4, and asking for 5 returns the view at 7.
     */
    static View retrieveFromScrap(SparseArray<View> scrapPile, int position) {
        int size = scrapPile.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final int fromPosition = scrapPile.keyAt(i);
                final View view = scrapPile.get(fromPosition);
                if (fromPosition == position) {
                    scrapPile.remove(fromPosition);
                    return view;
                }
            }
            final int index = size - 1;
            final View r = scrapPile.valueAt(index);
            scrapPile.remove(scrapPile.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * Rejects negative types, including -1.
     */
    protected boolean isValidViewType(int viewType) {
        return (viewType >= 0);
    }

}
