package com.zaldaza.cloudclass;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GlideImageLoader implements MediaLoader {

    @Override
    public void loadImage(ImageView view, String path, int width, int height) {
        path = "file://" + path;
        // An IllegalArgumentException from the request is swallowed, leaving the view as it was
        // instead of crashing.
        try {
            com.easefun.polyv.commonui.utils.glide.progress.a.a(view.getContext())
                    .b(path)
                    .a(AppResources.Drawable.ic_boxing_default_image)
                    .b(LoadOptions.defaults())
                    .c()
                    .a(width, height)
                    .a(view);
        } catch (IllegalArgumentException e) {
            // ignore this exception
        }
    }

    @Override
    public void loadImageWithCallback(ImageView imageView, String path, int width, int height, ImageLoadCallback callback) {
        // Size is constrained only when both width and height are positive. Otherwise the bitmap
        // loads at its natural size.
        path = "file://" + path;
        (width > 0 && height > 0
                ? com.easefun.polyv.commonui.utils.glide.progress.a.a(imageView.getContext()).i().b(path).a(width, height)
                : com.easefun.polyv.commonui.utils.glide.progress.a.a(imageView.getContext()).i().b(path)).a(new RequestListener<Bitmap>() {
            // Returning true marks the failure as handled. Without a callback, false leaves it to
            // the loader's default handling.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // With a callback, the bitmap is set here, and true keeps the loader from setting
                // it again. Otherwise the loader sets it.
                if (resource != null && callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).a(imageView);

    }
}
