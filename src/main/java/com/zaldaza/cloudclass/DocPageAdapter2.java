/*
 * Supplies a pager with one zoomable image view per document page, created in instantiateItem and
 * removed in destroyItem. Each view loads its page image from the page URL, with a progress
 * drawable shown while loading, and passes taps to the optional listener. Because getItemPosition
 * reports every item as gone, a data-set change makes the pager rebuild all pages instead of
 * reusing them.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldaza.android.resource.model.DocPage;
import uk.co.senab.photoview.PhotoView;

import java.util.List;

public class DocPageAdapter2 extends PagerAdapter {

    /**
     * Null until setOnTapListener is called; taps are ignored until then.
     */
    private View.OnClickListener tapListener;

    public void setOnTapListener(View.OnClickListener listener) {
        this.tapListener = listener;
    }

    private List<DocPage> pages;

    public DocPageAdapter2(List<DocPage> docPages) {
        this.pages = docPages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        DocPage page = pages.get(position);
        // The size callback runs once the image size is known and updates the zoomed flag.
        ImageLoader.getInstance().loadImageWithSizeCallback(photoView, page.getUrl(), ImageView.ScaleType.FIT_CENTER, R.drawable.progress, this::updateZoomState);

        photoView.setOnViewTapListener(this::onPhotoTap);
        return photoView;
    }

    /**
     * Set from the loaded image size: true when the image is wider than tall, so 1600x900 gives
     * true and 900x1600 gives false.
     */
    private boolean zoomed;

    private void updateZoomState(int width, int height) {
        zoomed = width > height;
    }

    private void onPhotoTap(View view, float x, float y) {
        if (tapListener != null)
            tapListener.onClick(view);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view returned by instantiateItem is itself the key object, so identity is enough.
        return view == object;
    }
}
