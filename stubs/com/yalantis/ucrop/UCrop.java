// Stand-in for uCrop's UCrop (com.yalantis:ucrop, not served). There is no crop screen: start cuts
// the largest centered area of the source with the requested aspect ratio, scales it down to the
// largest result size, writes it to the destination in the requested format, and hands the outcome
// to the fragment's onActivityResult as the crop screen would (RESULT_OK with the output Uri, or
// RESULT_ERROR with the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int resultCode;
        try {
            crop(context);
            result.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        fragment.onActivityResult(requestCode, resultCode, result);
    }

    private void crop(Context context) throws IOException {
        Bitmap bitmap;
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            if (width * options.aspectRatioY > height * options.aspectRatioX) {
                cropWidth = Math.max(1, Math.round(height * options.aspectRatioX / options.aspectRatioY));
            } else {
                cropHeight = Math.max(1, Math.round(width * options.aspectRatioY / options.aspectRatioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        if (options.maxResultWidth > 0 && options.maxResultHeight > 0) {
            float scale = Math.min((float) options.maxResultWidth / cropWidth, (float) options.maxResultHeight / cropHeight);
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped,
                        Math.max(1, Math.round(cropWidth * scale)), Math.max(1, Math.round(cropHeight * scale)), true);
            }
        }
        OutputStream out = context.getContentResolver().openOutputStream(destination);
        if (out == null) {
            throw new IOException("cannot open " + destination);
        }
        try {
            cropped.compress(options.compressFormat, 90, out);
        } finally {
            out.close();
        }
    }

    /**
     * The cropped file's Uri from a RESULT_OK result; null otherwise.
     */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * The error from a RESULT_ERROR result; null otherwise.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Stand-in for UCrop.Options: format, size and aspect ratio of the result.
     */
    public static class Options {
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int maxResultWidth;
        private int maxResultHeight;
        private float aspectRatioX;
        private float aspectRatioY;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.compressFormat = format;
        }

        public void withMaxResultSize(int width, int height) {
            this.maxResultWidth = width;
            this.maxResultHeight = height;
        }

        public void withAspectRatio(float x, float y) {
            this.aspectRatioX = x;
            this.aspectRatioY = y;
        }

        /**
         * Has no effect: there is no crop screen whose controls could be hidden.
         */
        public void setHideBottomControls(boolean hide) {
        }
    }
}
