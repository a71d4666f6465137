package com.zaldaza.cloudclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCropper implements ImageCropper {
    @Override
    public void crop(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode) {
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .build();
        com.yalantis.ucrop.b.a options = new com.yalantis.ucrop.b.a();
        options.a(Bitmap.CompressFormat.PNG);
        options.a(option.d(), option.c());
        options.a(option.a(), option.b());
        options.a(true);
        com.yalantis.ucrop.b.a(uri, option.e())
                .a(options)
                .a(context, fragment, requestCode);
    }

    @Override
    public Uri getCropResult(int requestCode, Intent data) {
        // A null intent returns null before the intent is inspected.
        if (data == null) {
            return null;
        }
        if (com.yalantis.ucrop.b.b(data) != null) {
            return null;
        }
        return com.yalantis.ucrop.b.a(data);
    }
}
