/*
 * Wraps the banner list so a screen's banners fill one slot of a list.
 */
package com.zaldaza.cloudclass_tea.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of one screen as a single list item. It starts empty, so it can be shown before
 * the banners arrive.
 */
public class BannerList {
    private List<Banner> bannerList = new ArrayList<>();

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Replaces the whole list; a null argument leaves getBannerList returning null.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
