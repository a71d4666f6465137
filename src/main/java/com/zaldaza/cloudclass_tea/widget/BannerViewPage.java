/*
 * Auto-scrolling image carousel built on ConvenientBanner. Every constructor calls initPage, which
 * sets the indicator drawables, turns on looping, starts auto-turning and registers the view as
 * its own item-click listener. setBanners stores the list and hands it to setPages with a creator
 * of BannerHolder, whose ImageView loads each banner's resolved image URL stretched to fill. A
 * click on a banner that has no link but has content opens that content as rich text, and any
 * other click does nothing.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.BannerHolderCreator;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.PageHolder;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.Banner;
import com.zaldaza.lss.teacher.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class BannerViewPage extends ConvenientBanner implements OnItemClickListener {
    List<Banner> banners;

    public BannerViewPage(Context context) {
        super(context);
        initPage();
    }

    public BannerViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPage();
    }

    public BannerViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPage();
    }

    public BannerViewPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPage();
    }

    private void initPage() {
        setPageIndicator(new int[]{R.drawable.indicator_drawable, R.drawable.indicator_drawable_unselected});
        //启动自动切换
        setCanLoop(true);
        startTurning();

        setOnItemClickListener(this);
    }

    /**
     * Overrides the no-argument startTurning, so initPage and outside callers both get a fixed
     * 4000 ms page interval.
     */
    public void startTurning() {
        startTurning(4000L);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        setPages(new BannerHolderCreator() {
            @Override
            public Object create() {
                return createHolder();
            }

            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, banners);
    }

    @Override
    public void onItemClick(int position) {
        // Clicks before setBanners, or with an empty list, are ignored; position indexes the same
        // list that was passed to setPages.
        if(banners==null||banners.size()<=0) return;
        final Banner banner = banners.get(position);
        if(TextUtils.isEmpty(banner.getLink())&&!TextUtils.isEmpty(banner.getContent())) {
            CommonHtmlActivity.startWithRichText(getContext(), banner.getName(), banner.getContent());
        }
    }

    /**
     * An inner, non-static class, so each holder is tied to a BannerViewPage instance; updateView
     * relies on createView having run first to create the ImageView it loads into.
     */
    public class BannerHolder implements PageHolder<Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void updateView(Context context, int position, Banner data) {
            ImageLoader.getInstance().loadImage(imageView, ApiUrl.resolveUrl(data.getImageUrl()));
        }
    }
}
