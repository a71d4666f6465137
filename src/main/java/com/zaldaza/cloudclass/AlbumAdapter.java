/*
 * Feeds a RecyclerView of album rows from a list of AlbumEntity objects that the adapter owns.
 * setAlbums replaces the list and refreshes the view. onBindViewHolder fills each row with the
 * bucket name, a first-image thumbnail, the image count and a checkmark, and a tap on a row
 * reports its position through AlbumClickListener. The selected index is stored on its own and is
 * read only by getSelectedAlbum, which looks it up in the current list.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.loader.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * setAlbums copies entries into this list rather than keeping the caller's list, but getAlbums
     * exposes this same list, so edits made through it need a notify call before they show.
     */
    private List<AlbumEntity> albums = new ArrayList();
    /**
     * Starts at 0, which lets getSelectedAlbum return the default album until another index is
     * set.
     */
    private int selectedIndex;
    private LayoutInflater inflater;
    private int placeholderResId;
    private AlbumClickListener clickListener;

    public AlbumAdapter(Context context) {
        // Starts with one entry from AlbumEntity.createDefaultAlbum(), so getSelectedAlbum has an entry to return
        // before setAlbums runs; setAlbums clears it.
        albums.add(AlbumEntity.createDefaultAlbum());
        inflater = LayoutInflater.from(context);
        placeholderResId = BoxingManager.getInstance().getBoxingConfig().getAlbumPlaceHolderRes();
    }

    public void setClickListener(AlbumClickListener listener) {
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(AppResources.Layout2.layout_boxing_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // Reset to the placeholder first, so a recycled row never keeps the previous album's
        // thumbnail while the new one loads or when the first image is null.
        albumViewHolder.thumbnailView.setImageResource(placeholderResId);
        int adapterPosition = holder.getAdapterPosition();

        AlbumEntity entity = albums.get(adapterPosition);
        if (entity != null && entity.hasImages()) {
            // 相册名称
            String mAlbumName = entity.mBucketName;
            if (TextUtils.isEmpty(entity.mBucketName)) {
                mAlbumName = albumViewHolder.nameView.getContext().getString(AppResources.Strings.boxing_default_album_name);
            }
            albumViewHolder.nameView.setText(mAlbumName);
            // 缩略图
            ImageMedia image = (ImageMedia) entity.mImageList.get(0);
            if (image != null) {
                BoxingMediaLoader.getInstance().displayThumbnail(albumViewHolder.thumbnailView, image.getPath(), 50, 50);
                // The keyed tag records which path this view was asked to show.
                albumViewHolder.thumbnailView.setTag(AppResources.Strings.boxing_app_name, image.getPath());
            }

            // The position is stored as a boxed Integer tag and read back in onClick, so the
            // listener receives the index from bind time.
            albumViewHolder.albumLayout.setTag(adapterPosition);
            // The adapter itself handles clicks for every row.
            albumViewHolder.albumLayout.setOnClickListener(this);
            // 是否选中
            albumViewHolder.checkedView.setVisibility(entity.mIsSelected ? View.VISIBLE : View.GONE);
            // 图片数量
            albumViewHolder.sizeView.setText(albumViewHolder.sizeView.getResources().getString(AppResources.Strings.boxing_album_images_fmt, entity.mCount));
            albumViewHolder.sizeView.setVisibility(View.VISIBLE);
        } else {
            // Null entries and entries whose hasImages() is false show "?" and hide the size line.
            albumViewHolder.nameView.setText("?");
            albumViewHolder.sizeView.setVisibility(View.GONE);
        }
    }

    public void setAlbums(List<AlbumEntity> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public List<AlbumEntity> getAlbums() {
        return albums;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index and rebinds nothing. The checkmark follows entity.mIsSelected, not this value.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public AlbumEntity getSelectedAlbum() {
        if (albums != null && albums.size() > 0) {
            // The index is not clamped to the list size, so setSelectedIndex must keep it inside
            // the current list, for example after setAlbums shrinks it.
            return albums.get(selectedIndex);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks on the album_layout view are forwarded, and only when a listener is set; the
        // cast relies on the tag set in onBindViewHolder.
        if (id == AppResources.Id.album_layout && clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface AlbumClickListener {
        void onItemClick(View view, int index);
    }

    private static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        View albumLayout;
        ImageView checkedView;
        ImageView thumbnailView;

        AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(AppResources.Id.album_thumbnail);
            nameView = (TextView) itemView.findViewById(AppResources.Id.album_name);
            sizeView = (TextView) itemView.findViewById(AppResources.Id.album_size);
            albumLayout = itemView.findViewById(AppResources.Id.album_layout);
            checkedView = (ImageView) itemView.findViewById(AppResources.Id.album_checked);
        }
    }
}
