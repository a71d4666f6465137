package com.zaldaza.cloudclass;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import android.graphics.Bitmap;
import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import android.widget.ImageView;

public class GlideImageLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView view, String path, int width, int height) {
        path = "file://" + path;
        // Glide.with throws IllegalArgumentException, for example for a destroyed activity, and
        // the thumbnail load is then simply skipped.
        try {
            Glide.with(view.getContext())
                    .load(path)
                    .apply(RequestOptions.placeholderOf(AppResources.Drawable.ic_boxing_default_image))
                    .transition(new DrawableTransitionOptions())
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.overrideOf(width, height))
                    .into(view);
        } catch (IllegalArgumentException e) {
            // ignore this exception
        }
    }

    @Override
    public void displayRaw(ImageView imageView, String path, int width, int height, IBoxingCallback callback) {
        // The bitmap is resized only when both width and height are positive; otherwise Glide
        // loads it at its default size.
        path = "file://" + path;
        (width > 0 && height > 0
                ? Glide.with(imageView.getContext()).asBitmap().load(path).apply(RequestOptions.overrideOf(width, height))
                : Glide.with(imageView.getContext()).asBitmap().load(path)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true tells Glide the failure is handled; with no callback, false lets
                // Glide apply its own error handling to the target.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // With a callback, the bitmap is set here and true stops Glide from setting it
                // again. With no callback, false lets Glide put the resource into the view itself.
                if (resource != null && callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).into(imageView);

    }
}
