/*
 * Reuses page views through a RecycleBin. destroyItem takes a page out of the container and scraps
 * it under its position and type. instantiateItem later passes a scrap view to getView as
 * convertView, so the subclass rebinds the view instead of inflating a new one. A view type of -1
 * opts a page out of recycling.
 */
package com.zaldaza.android.widget.autoScrollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // This runs before any subclass constructor body, so an overriding getViewTypeCount must
        // not read subclass fields.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the pager is told to refresh.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;

        if (viewType != -1) {
            view = recycleBin.getScrapView(position, viewType);
        }

        // convertView is null when the type is -1 or no scrap view exists, so getView must be able
        // to create a view.
        view = getView(position, view, container);
        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        final int viewType = getItemViewType(position);

        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

}
