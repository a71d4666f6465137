/*
 * Shows a grid of media to select from, with an optional camera tile at position 0. The shared
 * BoxingConfig read at construction decides whether the camera tile exists, whether multi-image
 * mode is on, and which placeholder to use. Media added through addMedia are bound into
 * MediaItemLayout cells. Clicks on the camera tile and on cells go to listeners the caller sets,
 * while clicks on a cell's check view go through the inner handler to MediaClickListener, in
 * multi-image mode only. View tags carry the bound media, its list index and the owning layout
 * from bind time to the click handlers.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldaza.android.imageselect.view.MediaItemLayout;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter {
    private static final int CAMERA_HEADER_OFFSET = 1;
    private List<BaseMedia> mediaList;
    private List<BaseMedia> selectedMedia;
    private boolean multiSelect;
    private int headerOffset;
    private MediaItemClickHandler itemClickHandler;

    private LayoutInflater inflater;
    private BoxingConfig config;
    private int placeholderResId;

    private MediaClickListener mediaListener;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener mediaClickListener;

    public MediaGridAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        mediaList = new ArrayList();
        selectedMedia = new ArrayList();

        config = BoxingManager.getInstance().getBoxingConfig();
        // headerOffset is 1 when config.isNeedCamera() is true. Adapter position p then maps to mediaList
        // index p - 1, e.g. position 5 binds mediaList.get(4) and 10 items give a count of 11.
        headerOffset = config.isNeedCamera() ? CAMERA_HEADER_OFFSET : 0;
        // Check views are shown and wired only when this is true.
        multiSelect = config.getMode() == BoxingConfig.Mode.MULTI_IMG;
        itemClickHandler = new MediaItemClickHandler();
        placeholderResId = config.getMediaPlaceHolderRes();
    }

    @Override
    public int getItemViewType(int position) {
        // 0: camera header, 1: media item
        if (position == 0 && config.isNeedCamera()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the header layout, and every other type gets a media cell.
        if (viewType == 0) {
            return new CameraViewHolder(inflater.inflate(AppResources.Layout2.layout_boxing_recycleview_header, parent, false));
        }
        return new MediaViewHolder(inflater.inflate(AppResources.Layout2.layout_boxing_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The camera tile gets the camera click listener and the BoxingResources icon each time it
        // is bound.
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).cameraLayout.setOnClickListener(cameraClickListener);
            ((CameraViewHolder) holder).cameraImage.setImageResource(BoxingResources.getCameraIconRes());
        } else {
            // Turns the adapter position into a mediaList index; the tags below store this index.
            position -= headerOffset;
            BaseMedia media = mediaList.get(position);
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            // The placeholder is set before setMedia, so a recycled cell does not keep showing the
            // previous image.
            mediaHolder.mediaLayout.setImageRes(placeholderResId);
            // The plain tag holds the media for whatever handles mediaClickListener.
            mediaHolder.mediaLayout.setTag(media);
            mediaHolder.mediaLayout.setOnClickListener(mediaClickListener);
            // check
            mediaHolder.mediaLayout.setTag(AppResources.Id.media_item_check, position);
            mediaHolder.mediaLayout.setMedia(media);
            mediaHolder.checkView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            // The checked state comes from ImageMedia.isSelected, not from selectedMedia.
            if (multiSelect && media instanceof ImageMedia) {
                mediaHolder.mediaLayout.setChecked(((ImageMedia) media).isSelected());
                // The check view carries its layout under the media_layout key and the media as
                // its plain tag; MediaItemClickHandler reads both back.
                mediaHolder.checkView.setTag(AppResources.Id.media_layout, mediaHolder.mediaLayout);
                mediaHolder.checkView.setTag(media);
                mediaHolder.checkView.setOnClickListener(itemClickHandler);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size() + headerOffset;
    }

    public void setCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setMediaListener(MediaClickListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setMediaClickListener(View.OnClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    public List<BaseMedia> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Null is ignored and the current selection is kept; otherwise the entries are copied into the
     * adapter's own list.
     */
    public void setSelectedMedia(List<BaseMedia> selectedMedia) {
        if (selectedMedia == null) {
            return;
        }
        this.selectedMedia.clear();
        this.selectedMedia.addAll(selectedMedia);
    }

    public void addMedia(List<BaseMedia> list) {
        // Appends to the items already present; call clearMedia first to replace them.
        mediaList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearMedia() {
        // Does not notify the RecyclerView, so the change shows only at the next notify, such as
        // the one addMedia makes.
        mediaList.clear();
    }

    public List<BaseMedia> getMediaList() {
        return mediaList;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so it names a slot in the grid rather than a media
        // item.
        return position;
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        View cameraLayout;
        ImageView cameraImage;

        CameraViewHolder(View itemView) {
            super(itemView);
            cameraLayout = itemView.findViewById(AppResources.Id.camera_layout);
            cameraImage = (ImageView) itemView.findViewById(AppResources.Id.camera_img);
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        MediaItemLayout mediaLayout;
        View checkView;

        MediaViewHolder(View itemView) {
            super(itemView);
            mediaLayout = (MediaItemLayout) itemView.findViewById(AppResources.Id.media_layout);
            checkView = itemView.findViewById(AppResources.Id.media_item_check);
        }
    }

    private class MediaItemClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MediaItemLayout layout = (MediaItemLayout) v.getTag(AppResources.Id.media_layout);
            BaseMedia media = (BaseMedia) v.getTag();
            // The mode is checked again against the shared config when the click happens.
            if (config.getMode() == BoxingConfig.Mode.MULTI_IMG && mediaListener != null) {
                mediaListener.onMediaClick(layout, media);
            }
        }
    }

    public interface MediaClickListener {
        /**
         * media click
         *
         * @param view  the media item view
         * @param media the data bound to the item view
         */
        void onMediaClick(View view, BaseMedia media);
    }
}
