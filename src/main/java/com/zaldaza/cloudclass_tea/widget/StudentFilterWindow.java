/*
 * A full-screen popup that lists filter types in a grid for one of two categories, source or
 * purpose. Each category has its own adapter, so selections persist when setType switches between
 * them. Picking an item records its code in that adapter and reports it through OnFilterListener.
 * Tapping outside the list or dismissing reports onCancel. The listener must be set before the
 * popup is used, because every callback calls it without a null check.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.BasTypeFilterAdapter;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class StudentFilterWindow extends PopupWindow {

    public static interface OnFilterListener {
        void onCancel();

        void onSelect(BasTypeVO basType);
    }

    private RecyclerView filterView;
    private Context context;

    public StudentFilterWindow(Context context, List<BasTypeVO> sourceTypes, List<BasTypeVO> purposeTypes) {
        super(context);
        this.context = context;
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_stulist_filter_menu, null);
        filterView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        // Taps on the root area report cancel but do not dismiss the popup here.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterListener.onCancel();
            }
        });
        // 12 spans; with no span-size lookup set here, each item takes one span.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 12);
        // Both adapters are built up front so each keeps its own selected code.
        filterSourceAdapter = new BasTypeFilterAdapter(sourceTypes);
        filterPurposeAdapter = new BasTypeFilterAdapter(purposeTypes);
        filterPurposeAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                BasTypeVO typeVO = filterPurposeAdapter.getItem(position);
                // The selection is stored before the callback, so the listener can already read it
                // through the getters.
                filterPurposeAdapter.setSelectedCode(typeVO.getTypeCode());
                onFilterListener.onSelect(typeVO);
            }
        });
        filterSourceAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                BasTypeVO typeVO = filterSourceAdapter.getItem(position);
                filterSourceAdapter.setSelectedCode(typeVO.getTypeCode());
                onFilterListener.onSelect(typeVO);
            }
        });
        filterView.setLayoutManager(layoutManager);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background drawable is set so that outside touches can close the window on
        // platform versions that need one.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Every dismissal, including one after a selection, also reports onCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onFilterListener.onCancel();
            }
        });
    }

    private OnFilterListener onFilterListener;
    private BasTypeFilterAdapter filterSourceAdapter;
    private BasTypeFilterAdapter filterPurposeAdapter;


    public StudentFilterWindow setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
        return this;
    }

    public StudentFilterWindow setType(String type) {
        // type must be non-null; any value other than "purposeType" shows the source list.
        if (type.equals("purposeType")) {
            filterView.setAdapter(filterPurposeAdapter);
        } else {
            filterView.setAdapter(filterSourceAdapter);
        }
        return this;
    }

    /**
     * Returns whatever the source adapter currently holds as selected, including after
     * resetFilter.
     */
    public String getSourceFilterCode() {
        return filterSourceAdapter.getSelectedCode();
    }

    public String getPurposeFilterCode() {
        return filterPurposeAdapter.getSelectedCode();
    }

    /**
     * Clears the selection in both categories, whichever one is showing.
     */
    public void resetFilter() {
        filterPurposeAdapter.resetSelection();
        filterSourceAdapter.resetSelection();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the popup is placed directly under the anchor at x = 0, measured in
        // window coordinates; this needs an Activity context for the cast.
        if (Build.VERSION.SDK_INT >= 24) {//7.0
            int location[] = new int[2];
            anchor.getLocationInWindow(location);
            //将popupwindow显示在anchor下方
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            // Older versions use the platform's drop-down placement.
            super.showAsDropDown(anchor);
        }
    }
}
