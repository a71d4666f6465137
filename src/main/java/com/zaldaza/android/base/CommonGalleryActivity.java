/*
 * Shows a list of image locations as swipeable, zoomable pages. start copies the list and the
 * starting page into the intent, and processExtraData reads them back. initView attaches an
 * adapter that builds one PhotoView per page and loads it with Glide, and doBusiness clamps the
 * start index and jumps to it. currentIndex is shared by the page listener and the page counter.
 */
package com.zaldaza.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable pager over image URLs (or local paths), opened at a given page. A tap
 * closes it.
 */
public class CommonGalleryActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    private ViewPager viewPager;
    private TextView textIndex;
    /**
     * Never null: it starts empty and is replaced only by a non-null list from the extras, so
     * getCount and the counter work even with no extras.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Zero-based; first the starting page from the extras, then the selected page.
     */
    private int currentIndex;

    /**
     * @param index the zero-based page shown first
     */
    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, CommonGalleryActivity.class);
        // A fresh ArrayList is made because putStringArrayListExtra takes that type; a null list
        // becomes an empty one.
        intent.putStringArrayListExtra(EXTRA_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(EXTRA_INDEX, index);
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extras) {
        if (extras != null) {
            ArrayList<String> list = extras.getStringArrayList(EXTRA_URLS);
            if (list != null) {
                urls = list;
            }
            // A missing index reads as 0; out-of-range values are clamped later in doBusiness.
            currentIndex = extras.getInt(EXTRA_INDEX, 0);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_gallery;
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_page);
        textIndex = (TextView) findViewById(R.id.text_index);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndexText();
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Any out-of-range start, such as 7 for five images or -1, falls back to the first page;
        // with no images it stays 0.
        if (currentIndex < 0 || currentIndex >= urls.size()) {
            currentIndex = 0;
        }
        // Jumping to page 0 while it is already current fires no onPageSelected, so the counter is
        // updated directly below.
        viewPager.setCurrentItem(currentIndex, false);
        updateIndexText();
    }

    private void updateIndexText() {
        // One-based: the first of five reads "1/5".
        textIndex.setText(urls.isEmpty() ? "" : (currentIndex + 1) + "/" + urls.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view, which is added to the container and returned as its own
            // key; isViewFromObject compares keys by identity and destroyItem removes them.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide is tied to this activity, so pending loads stop with the activity's lifecycle.
            Glide.with(CommonGalleryActivity.this).load(urls.get(position)).into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
