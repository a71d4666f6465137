/*
 * Binds a BannerList item in a multitype RecyclerView list to a single full-width banner row.
 * onCreateViewHolder delegates to createViewHolder, which inflates the row and sizes it from the
 * screen width. onBindViewHolder casts the holder and the item, then hands the banner list to
 * BannerViewHolder.setBanners. The casts assume this binder is registered only for BannerList
 * items and only receives holders it created.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.model.Banner;
import com.zaldaza.cloudclass_tea.model.BannerList;
import com.zaldaza.cloudclass_tea.widget.BannerViewPage;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class BannerAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindBanners((BannerViewHolder) holder, (BannerList) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected BannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_auto_scroll_banner, parent, false);
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        // Height is 30/64 of the screen width, and the integer division runs first: 1080 pixels
        // gives 1080/64 = 16, times 30 = 480, slightly under the exact 506.
        int screenHeight = (screenWidth / 64) * 30;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        // Replacing the layout params overrides whatever size the inflated layout declared.
        itemView.setLayoutParams(layoutParams);
        return new BannerViewHolder(itemView);
    }

    protected void bindBanners(BannerViewHolder holder, BannerList bannerList) {
        holder.setBanners(bannerList.getBannerList());
    }


    static class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewPage bannerPage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root view of item_auto_scroll_banner to be a BannerViewPage.
            bannerPage = (BannerViewPage) itemView;
        }

        public void setBanners(List<Banner> banners) {
            // A null or empty list hides the banner with GONE so it takes no space. The list is
            // still passed to setBanners in both cases.
            if (banners == null || banners.size() == 0) {
                bannerPage.setVisibility(View.GONE);
            } else {
                bannerPage.setVisibility(View.VISIBLE);
            }
            bannerPage.setBanners(banners);
        }
    }
}
