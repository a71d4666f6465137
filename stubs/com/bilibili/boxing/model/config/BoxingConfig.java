// Stand-in for Boxing's BoxingConfig (com.bilibili:boxing, not served): the mode of a pick and the
// options set by the with-/need- calls. Resource ids that were not set read as 0.
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    /**
     * Only the two image modes; Boxing's own Mode also has VIDEO.
     */
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private boolean needCamera;
    private int cameraRes;
    /**
     * Stored but never read back here, unlike Boxing's config, which has getMaxCount.
     */
    private int maxCount;
    private int mediaPlaceHolderRes;
    private int albumPlaceHolderRes;
    private int mediaCheckedRes;
    private int mediaUnCheckedRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    /**
     * Shows the camera entry, with cameraRes as its icon.
     */
    public BoxingConfig needCamera(int cameraRes) {
        this.needCamera = true;
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public Mode getMode() {
        return mode;
    }

    public int getCameraRes() {
        return cameraRes;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }

    public int getAlbumPlaceHolderRes() {
        return albumPlaceHolderRes;
    }

    public int getMediaCheckedRes() {
        return mediaCheckedRes;
    }

    public int getMediaUnCheckedRes() {
        return mediaUnCheckedRes;
    }
}
