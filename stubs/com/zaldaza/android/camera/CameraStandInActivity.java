// Stand-in for the device's camera app (no camera here): answers MediaStore.ACTION_IMAGE_CAPTURE.
// It shows the picture set with setPicture as its viewfinder; "拍照" hands that picture back as a
// camera does: written to the EXTRA_OUTPUT uri when the caller gave one, else as the small "data"
// bitmap, with RESULT_OK. Without a picture set, or on back, the capture is cancelled.
package com.zaldaza.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.OutputStream;

public class CameraStandInActivity extends Activity {
    private static byte[] picture;

    /** The encoded picture (PNG or JPEG) that the next captures hand back; null for none. */
    public static synchronized void setPicture(byte[] encoded) {
        picture = encoded;
    }

    private static synchronized byte[] picture() {
        return picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView viewfinder = new ImageView(this);
        byte[] shot = picture();
        if (shot != null) {
            viewfinder.setImageBitmap(BitmapFactory.decodeByteArray(shot, 0, shot.length));
        }
        layout.addView(viewfinder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(v -> capture());
        layout.addView(shutter);
        setContentView(layout);
    }

    private void capture() {
        byte[] shot = picture();
        if (shot == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                out.write(shot);
                setResult(RESULT_OK);
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(shot, 0, shot.length);
            setResult(RESULT_OK, new Intent().putExtra("data", bitmap));
        }
        finish();
    }
}
