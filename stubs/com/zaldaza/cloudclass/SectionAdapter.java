/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseSectionQuickAdapter (not served), with the member
 * names the tree uses (bindHeader = convertHead, onBindItem = convert). Items whose public boolean field
 * "isHeader" is true (the shape of the library's SectionEntity, which the app's section models copy) are
 * shown with the section header layout and bound by bindHeader; the others use the item layout and are
 * bound by onBindItem. Written from the app's callers; only the members they use.
 */
package com.zaldaza.cloudclass;

import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

public abstract class SectionAdapter<T, K extends BaseViewHolder> extends AdapterListeners<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x7fff0444;

    protected int mSectionHeadResId;

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void bindHeader(K helper, T item);

    protected abstract void onBindItem(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        return isHeader(mData.get(position)) ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(K helper, T item) {
        // Header rows get no full span here, whereas BaseSectionQuickAdapter makes section headers
        // span the whole row in grid and staggered layouts.
        if (helper.getItemViewType() == SECTION_HEADER_VIEW) {
            bindHeader(helper, item);
        } else {
            onBindItem(helper, item);
        }
    }

    private static boolean isHeader(Object item) {
        if (item == null) {
            return false;
        }
        try {
            Field field = item.getClass().getField("isHeader");
            return field.getBoolean(item);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            return false;
        }
    }
}
