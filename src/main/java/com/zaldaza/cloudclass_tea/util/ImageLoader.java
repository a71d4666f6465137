/*
 * Wraps the app-wide loader for display and adds saveImage, which resolves the URL the same way,
 * blocks on a Glide download, writes a JPEG to the shared Pictures directory and announces it to
 * the media scanner. Nothing runs until someone subscribes. The work then runs on the io
 * scheduler, and the subscriber picks the thread its results are observed on.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Image loading of the older screens (RxJava 1). Display goes through the app's current
 * ImageLoader, so URLs are resolved the same way everywhere.
 */
public class ImageLoader {
    /**
     * Created lazily by getInstance. It holds no state, so the single instance only serves as a
     * shared entry point.
     */
    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Loads url (a URL, a server path or a local file path) into view.
     */
    public void display(ImageView view, String url) {
        com.zaldaza.cloudclass.ImageLoader.getInstance().loadImage(view, url);
    }

    /**
     * Downloads the image at url on an io thread and saves it as a JPEG in the public Pictures
     * directory, then asks the media scanner to index it. Emits the file Uri of the saved picture
     * and completes, or fails when the image cannot be loaded or written (write access to external
     * storage is needed).
     */
    public static Observable<Uri> saveImage(final Context context, final String url) {
        // The application context keeps the deferred task from holding on to an Activity.
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                String resolved = com.zaldaza.cloudclass.ImageLoader.getInstance().resolveUrl(url);
                // submit().get() blocks until Glide has the bitmap and throws on failure, which
                // fromCallable turns into onError. That blocking is why the work runs on
                // Schedulers.io.
                Bitmap bitmap = Glide.with(appContext).asBitmap().load(resolved).submit().get();
                File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!picDir.exists()) picDir.mkdirs();
                // The millisecond timestamp in the name gives each save its own file.
                File pic = new File(picDir, "image_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(pic);
                try {
                    // 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                Uri uri = Uri.fromFile(pic);
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                return uri;
            }
        }).subscribeOn(Schedulers.io());
    }
}
