/*
 * Produces new bitmaps from a source without changing it. cropToScaleType builds one Matrix that
 * reproduces an ImageView scale type and draws the source through it onto a blank bitmap of the
 * target size. blur shrinks the source, runs repeated horizontal and vertical box blurs over its
 * pixel array in place, then scales the result back up to the original size.
 */
package com.zaldaza.cloudclass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Bitmap transformations for header backgrounds: fitting into a box and blurring.
 */
public class ImageTransformer {
    /**
     * The blur works on a copy shrunk by this factor, which also softens it.
     */
    private static final int BLUR_DOWNSCALE = 4;
    /**
     * Number of pixels on each side of the box window in the shrunk image, so a window spans up to
     * 17 pixels.
     */
    private static final int BLUR_RADIUS = 8;

    private ImageTransformer() {
    }

    /**
     * A new width x height bitmap showing source the way an ImageView with scaleType would:
     * CENTER_CROP fills and cuts the overflow, FIT_XY stretches, FIT_CENTER/FIT_START/FIT_END and
     * CENTER_INSIDE fit inside (leaving transparent borders), CENTER keeps the size and centres.
     */
    public static Bitmap cropToScaleType(Bitmap source, int width, int height, ImageView.ScaleType scaleType) {
        // An ARGB_8888 bitmap starts fully transparent, which is where the borders of the fitted
        // modes come from.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float sw = source.getWidth();
        float sh = source.getHeight();
        Matrix matrix = new Matrix();
        switch (scaleType) {
            case FIT_XY:
                // Each axis is scaled on its own, so the aspect ratio may change.
                matrix.setScale(width / sw, height / sh);
                break;
            case CENTER: {
                // Unscaled: a source larger than the box gets a negative offset and loses the same
                // amount on both sides.
                matrix.setTranslate(Math.round((width - sw) / 2), Math.round((height - sh) / 2));
                break;
            }
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE: {
                // Example: a 200x100 source in a 100x100 box gives scale = min(0.5, 1) = 0.5, so
                // the image becomes 100x50 with dx = 0 and dy = 50, which FIT_CENTER halves to 25.
                float scale = Math.min(width / sw, height / sh);
                if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                    // CENTER_INSIDE never enlarges: a 50x50 source in a 100x100 box stays 50x50
                    // and is centred.
                    scale = Math.min(scale, 1f);
                }
                float dx = (width - sw * scale);
                float dy = (height - sh * scale);
                // FIT_START leaves the spare space at the right and bottom, FIT_END keeps the full
                // offset and puts it at the left and top, and the other modes split it evenly.
                if (scaleType == ImageView.ScaleType.FIT_START) {
                    dx = 0;
                    dy = 0;
                } else if (scaleType != ImageView.ScaleType.FIT_END) {
                    dx /= 2;
                    dy /= 2;
                }
                matrix.setScale(scale, scale);
                matrix.postTranslate(Math.round(dx), Math.round(dy));
                break;
            }
            case CENTER_CROP:
            default: {
                // Example: a 200x100 source in a 100x100 box gives scale = max(0.5, 1) = 1 and dx
                // = (100 - 200) / 2 = -50, so 50 px are cut from each side.
                float scale = Math.max(width / sw, height / sh);
                matrix.setScale(scale, scale);
                matrix.postTranslate(Math.round((width - sw * scale) / 2), Math.round((height - sh * scale) / 2));
                break;
            }
        }
        // FILTER_BITMAP_FLAG smooths the scaled pixels instead of sampling the nearest one.
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A blurred copy of source, of the same size. The source is left unchanged.
     */
    public static Bitmap blur(Bitmap source) {
        // Example: a 400x300 source becomes 100x75; Math.max keeps at least one pixel for tiny
        // sources.
        int w = Math.max(1, source.getWidth() / BLUR_DOWNSCALE);
        int h = Math.max(1, source.getHeight() / BLUR_DOWNSCALE);
        // copy gives a mutable bitmap, which setPixels needs, separate from source.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two box passes per direction come close to a gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, BLUR_RADIUS, true);
            boxBlur(pixels, w, h, BLUR_RADIUS, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap may return its input when the size is unchanged, so small is recycled
        // only when it is a different object.
        if (result != small) {
            small.recycle();
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        // Rows or columns are walked as 1-D lines; lines is how many there are and length is how
        // long each one is.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                // The line is copied first, because results are written back into pixels while
                // later windows still need the original values.
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            // Channel sums of the current window, kept as long; alpha is read with >>> so it stays
            // unsigned.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // window over [i - radius, i + radius], clipped to the line
            for (int i = 0; i <= Math.min(radius, length - 1); i++) {
                int c = line[i];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Each channel average lies in 0..255, so shifting it back cannot spill into the
                // other channels.
                int out = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                pixels[horizontal ? l * w + i : i * w + l] = out;
                // Slides the window by dropping the pixel that leaves on the left and adding the
                // one that enters on the right, so the window for i + 1 is [i + 1 - radius, i + 1
                // + radius]. count shrinks near the edges, e.g. it is 9 at i = 0 with radius 8.
                int drop = i - radius;
                if (drop >= 0) {
                    int c = line[drop];
                    a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                int add = i + radius + 1;
                if (add < length) {
                    int c = line[add];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
            }
        }
    }
}
