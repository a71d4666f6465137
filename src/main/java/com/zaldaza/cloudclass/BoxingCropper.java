/*
 * Connects Boxing's crop hook to UCrop. onStartCrop turns the picked file path into a file URI and
 * starts a UCrop screen from the fragment. It uses Boxing's maximum size, aspect ratio and
 * destination, PNG output and hidden bottom controls. onCropFinish reads the result intent with
 * the same request code back into the cropped image URI.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;

public class BoxingCropper implements IBoxingCrop {
    @Override
    public void onStartCrop(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode) {
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .build();
        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.withMaxResultSize(option.getMaxWidth(), option.getMaxHeight());
        options.withAspectRatio(option.getAspectRatioX(), option.getAspectRatioY());
        options.setHideBottomControls(true);
        com.yalantis.ucrop.UCrop.of(uri, option.getDestination())
                .withOptions(options)
                .start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int requestCode, Intent data) {
        // A missing intent and an intent carrying a UCrop error both give null, so callers cannot
        // tell them apart.
        if (data == null) {
            return null;
        }
        if (com.yalantis.ucrop.UCrop.getError(data) != null) {
            return null;
        }
        return com.yalantis.ucrop.UCrop.getOutput(data);
    }
}
