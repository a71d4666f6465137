/*
 * Shows the images picked for a new post as a grid of thumbnails followed by an add tile, capped
 * at nine images. The list arrives from outside: "pic_select" replaces it and "images_compl"
 * clears it. The fragment registers for both keys in onViewReady and drops them in
 * releaseResources. Each cell carries its image path, or "add", as a tag under
 * R.id.topic_image_url. One click listener reads that tag to open the picker, open the gallery or
 * delete. A deletion plays an explosion on the cell, removes the path after a short delay and
 * broadcasts the shortened list as "pic_list".
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.zaldaza.cloudclass.BoxingLauncher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddPicFragment extends BaseFragment implements IObserver {
    /**
     * Image paths in display order, so grid position i shows pictures.get(i); it is null until
     * onContextReady, and each "pic_select" body replaces it whole.
     */
    private List<String> pictures;
    @BindView(R.id.noScrollGridView)
    GridView gridView;
    private PicAdapter adapter;
    private int imageSize = 0;
    private ExplosionField explosionField;
    /**
     * The add tile disappears once the list reaches this size, and the picker is asked for at most
     * maxCount minus the current size.
     */
    private final int maxCount = 9;

    @Override
    protected void processExtraData(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_photos;
    }

    @Override
    protected void onContextReady(Context context) {
        imageSize = ScreenUtils.dpToPx(this.context, 100.0F);
        pictures = new ArrayList<>();
        explosionField = ExplosionField.attach(activity);
        adapter = new PicAdapter();
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void loadData2(Context context) {

    }

    /**
     * Serves the cells and is also the click listener for every cell's image and delete button, so
     * no cell needs its own listener.
     */
    private class PicAdapter extends BaseAdapter implements View.OnClickListener {
        LayoutInflater inflater;

        public PicAdapter() {
            inflater = LayoutInflater.from(context);
        }

        class PicHolder {
            ImageView deleteButton;
            ImageView image;
        }

        /**
         * Adds one cell for the add tile unless the list is full. Example: 3 paths give 4 cells,
         * with position 3 the add tile; 9 paths give 9 cells and no add tile; a null list gives
         * only the add tile.
         */
        @Override
        public int getCount() {
            if (pictures == null)
                return 1;
            else if (pictures.size() == maxCount)
                return maxCount;
            else
                return pictures.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Builds a cell or reuses one through PicHolder, then fills it as a picture for any
         * position below the list size, or as the add tile for the position equal to it.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            final PicHolder holder;
            if (view == null) {
                holder = new PicHolder();
                view = inflater.inflate(R.layout.item_imageview_holder, null);
                holder.deleteButton = (ImageView) view.findViewById(R.id.ivDelete);
                holder.image = (ImageView) view.findViewById(R.id.ivImage);
                holder.image.setOnClickListener(this);
                holder.deleteButton.setOnClickListener(this);
                view.setTag(holder);
            } else
                holder = (PicHolder) view.getTag();
            // Recycled cells get full scale and opacity back before they are shown again.
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            // The tag set here is what onClick and the Glide callback both compare against.
            if (i != pictures.size()) {
                final String url = pictures.get(i);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image.setTag(R.id.topic_image_url, url);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setTag(R.id.topic_image_url, url);
                final ImageView imageView = holder.image;
                Glide.with(context).asBitmap().load(url).apply(RequestOptions.fitCenterTransform())
                        .into(new SimpleTarget<Bitmap>(250,250) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // only apply the bitmap if the view has not been recycled for another url
                        if (url.equals(imageView.getTag(R.id.topic_image_url))) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
                return view;
            }
            // Reached only for the position just past the last picture. The "add" tag marks it for
            // onClick, and the delete button is hidden but keeps its space.
            if (i < maxCount) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.image.setTag(R.id.topic_image_url, "add");
                holder.image.setImageResource(R.drawable.ic_add_gray);
                holder.image.setOnClickListener(this);
            }
            return view;
        }

        /**
         * Both buttons share this listener: the view id tells which button was tapped, and the
         * path tag tells which cell it belongs to.
         */
        @Override
        public void onClick(View view) {
            final String path = (String) view.getTag(R.id.topic_image_url);
            switch (view.getId()) {
                case R.id.ivImage:
                    if ("add".equals(path)) {
                        // Asks the picker only for the free slots. Example: with 4 pictures it
                        // allows 9 - 4 = 5 more.
                        int max = maxCount - pictures.size();
                        BoxingLauncher.launchMultiImagePicker(getActivity(), max);
                    } else {
                        CommonGalleryActivity.start(context, Arrays.asList(path), 0);
                    }
                    break;
                case R.id.ivDelete:
                    // The delete button's parent is the whole cell, which becomes the explosion
                    // target.
                    removePic((View) view.getParent(), path);
                    break;
            }
        }
    }

    /**
     * A path that is not in the list shows a red error snackbar and plays no animation; otherwise
     * the cell explodes and the runnable posted below performs the removal.
     */
    private void removePic(View view, final String picUrl) {
        final int index = indexOf(pictures, picUrl);
        if (index == -1) {
            SnackbarHelper.showSnackbarWithColor(context, "删除图片出错了", SnackbarHelper.colorRed);
            return;
        }
        explosionField.explode(view);
        // Removal waits 200 ms so the explosion can play before the grid redraws. The index is
        // looked up again after the delay.
        createHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int current = indexOf(pictures, picUrl);
                if (current == -1) {
                    return;
                }
                pictures.remove(current);
                //通知刷新图片列表
                NotificationCenter.getInstance().notifyObservers("pic_list", pictures);
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }, 200);
    }

    /**
     * Returns the first matching index. Returns -1 when the list is null or empty, or when
     * CommonUtils.isEmpty accepts picUrl.
     */
    private int indexOf(List<String> list, String picUrl) {
        if (list == null || CommonUtils.isEmpty(picUrl) || list.size() == 0)
            return -1;
        for (int i = 0; i < list.size(); i++) {
            if (picUrl.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notification(String key, Object body) {
        switch (key) {
            // Takes the body itself as the new list rather than copying it, refreshes the grid and
            // scrolls toward its end.
            case "pic_select":
                pictures = (List<String>) body;
                adapter.notifyDataSetChanged();
                gridView.smoothScrollToPosition(adapter.getCount());
                break;
            // Clears the list in place. The null check covers a notification that arrives before
            // onContextReady has created the list.
            case "images_compl":
                if (pictures != null) {
                    pictures.clear();
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    gridView.smoothScrollToPosition(adapter.getCount());
                }
                break;
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        NotificationCenter.getInstance().addObserver("pic_select", this);
        NotificationCenter.getInstance().addObserver("images_compl", this);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        NotificationCenter.getInstance().removeObserver("images_compl", this);
        NotificationCenter.getInstance().removeObserver("pic_select", this);
    }
}
