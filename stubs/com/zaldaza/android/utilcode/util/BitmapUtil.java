// Stand-in for Blankj utilcode's ImageUtils (not served), under the name the app uses.
package com.zaldaza.android.utilcode.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes a drawable resource; null when it cannot be decoded.
     */
    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }
}
