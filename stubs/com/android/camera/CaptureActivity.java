// Stand-in for the device's camera app (no camera here): it answers MediaStore.ACTION_IMAGE_CAPTURE
// with the picture the caller set through setPicture, written to the EXTRA_OUTPUT uri when one is
// given, otherwise returned as the "data" bitmap; with no picture set the capture is cancelled.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class CaptureActivity extends Activity {
    private static byte[] picture;

    /** The picture (encoded image bytes, e.g. a PNG) that every capture hands back; null: none. */
    public static void setPicture(byte[] bytes) {
        picture = bytes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (picture == null) {
            setResult(RESULT_CANCELED);
        } else if (output == null) {
            setResult(RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeByteArray(picture, 0, picture.length)));
        } else {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                out.write(picture);
                setResult(RESULT_OK);
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
