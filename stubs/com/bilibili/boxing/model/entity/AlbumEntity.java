// Stand-in for Boxing's AlbumEntity (com.bilibili:boxing, not served): one album of the picker, its
// name, image count, images and whether it is the selected one.
package com.bilibili.boxing.model.entity;

import java.util.ArrayList;
import java.util.List;

public class AlbumEntity {
    public int mCount;
    public boolean mIsSelected;
    public String mBucketName;
    public List<BaseMedia> mImageList;

    public AlbumEntity() {
        this.mCount = 0;
        this.mBucketName = "";
        this.mImageList = new ArrayList<>();
    }

    /**
     * An empty, selected album without a name (shown under the default album name).
     */
    public static AlbumEntity createDefaultAlbum() {
        AlbumEntity result = new AlbumEntity();
        result.mIsSelected = true;
        return result;
    }

    public boolean hasImages() {
        return mImageList != null && mImageList.size() > 0;
    }
}
