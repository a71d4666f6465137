// Stand-in for Boxing's IBoxingMediaLoader (com.bilibili:boxing, not served): how the picker loads
// a local image into a view, as a thumbnail or at full size.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayThumbnail(ImageView img, String absPath, int width, int height);

    void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback);
}
