// Stand-in for Boxing's BoxingMediaLoader (com.bilibili:boxing, not served): shows local images of
// the picker through Glide 4.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the file at absPath into img, center-cropped at width x height pixels.
     */
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // Uses Glide directly; Boxing's class forwards to the IBoxingMediaLoader set by its init.
        Glide.with(img.getContext())
                .load(new File(absPath))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(img);
    }
}
