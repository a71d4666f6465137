/*
 * Shows a bottom sheet with a four-column grid of actions. Callers chain setCommonListener,
 * addDownLoad and setCollect, then call init, which reads those flags when it builds the item
 * list. Setters called after init have no effect until init runs again. Tapping an item dismisses
 * the sheet and hands the tapped ShareItem to the listener, if one is set.
 */
package com.zaldaza.android.widget.dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldaza.android.share.ShareAdapter;
import com.zaldaza.android.share.ShareItem;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.CommonItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:底部多功能dialog
 */

public class ResActionDialog extends BottomSheetDialog {

    /**
     * Labels used for the items built in init. The collect item uses ISCOLLECTION or COLLECTION
     * depending on isCollect.
     */
    public static final String COLLECTION="收藏";
    public static final String ISCOLLECTION="已收藏";
    public static final String COMMENTS= "评论"   ;
    public static final String HELP="求助";
    public static final String NOTE="笔记";
    public static final String DOWNLOAD="缓存";

    private CommonItemClickListener commonShareListener;

    /**
     * When set by addDownLoad, init appends a fifth item whose label is downStatus.
     */
    private boolean isAddDownLoad = false;
    private String downStatus;
    private boolean isCollect = false;
    private TextView text;
    private Activity activity;
    private List<ShareItem> items;

    public ResActionDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public ResActionDialog setCommonListener(CommonItemClickListener _clickListener) {
        commonShareListener = _clickListener;
        return this;
    }


    public ResActionDialog addDownLoad(String status) {
        isAddDownLoad = true;
        downStatus = status;
        return this;
    }



    public ResActionDialog setCollect(boolean isCollect) {
        this.isCollect = isCollect;
        return this;
    }



    /**
     * Item order is: collect or collected, comments, help, note, then the optional download item.
     * Each call rebuilds the list and replaces the content view.
     */
    public ResActionDialog init() {
        items = new ArrayList<>();
        if (isCollect) {
            items.add(new ShareItem(ISCOLLECTION,AppResources.Drawable2.ic_new_res_already_collected));
        } else {
            items.add(new ShareItem(COLLECTION, AppResources.Drawable2.ic_new_res_collection));
        }
        items.add(new ShareItem(COMMENTS, AppResources.Drawable2.ic_new_res_comments));
        items.add(new ShareItem(HELP, AppResources.Drawable2.ic_new_res_help));
        items.add(new ShareItem(NOTE, AppResources.Drawable2.ic_note_res));
        if (isAddDownLoad)
            items.add(new ShareItem(downStatus, AppResources.Drawable2.ic_down_res));

        final View layout = getLayoutInflater().inflate(AppResources.Layout2.zy_view_share, null);
        text = (TextView) layout.findViewById(AppResources.Id.text);
        text.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(AppResources.Id.recycleView_grid);
        // Four columns, so the optional fifth item wraps to a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ShareAdapter adapter = new ShareAdapter(items);
        recyclerView.setAdapter(adapter);
        // Adapter positions match indexes in items, because the adapter was built from the same
        // list.
        adapter.setOnItemClickListener((v, itemView, position) -> {
            dismiss();
            ShareItem item = items.get(position);
            if (commonShareListener != null) {
                commonShareListener.onCommonItemClick(item);
            }
        });
        setContentView(layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The parent exists only after setContentView, so these steps must follow it.
        // BottomSheetBehavior.from needs this parent to sit in a CoordinatorLayout.
        View parent = (View) layout.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Zero measure specs are UNSPECIFIED, so the measured height is the full content height.
        // Using that height as the peek height shows the whole menu at once.
        layout.measure(0, 0);
        behavior.setPeekHeight(layout.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        return this;
    }

}
