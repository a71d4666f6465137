// Stand-in for the tint helper in the app's utilcode package (not served): tints an ImageView
// with a color resource.
package com.zaldaza.android.utilcode.util;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.widget.ImageView;

public final class ImageTintUtil {

    private ImageTintUtil() {
    }

    public static void setTint(ImageView imageView, int colorRes) {
        int color = ContextCompat.getColor(imageView.getContext(), colorRes);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }
}
