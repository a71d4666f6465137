/*
 * Single listener that DownloadManager calls after saving a changed task state.
 */
package com.zaldaza.android.player.videodownload;

public interface DownloadCallback {

    void onStateChanged();
}
