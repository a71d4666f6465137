package com.zaldaza.cloudclass_tea.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.lss.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 身份证拍照
 * <p>
 * Takes a photo of the face side of an ID card with the system camera, or picks one, and returns
 * its file path to the caller in the "path" extra (request REQUEST_CODE, RESULT_OK). The caller
 * then shows it in OcrPreviewActivity.
 */
public class OcrCameraActivity extends BaseActivity {

    /**
     * The request code start() uses; the caller matches its onActivityResult on it.
     */
    public static final int REQUEST_CODE = 123;

    private static final int RC_CAMERA = 1;
    private static final int RC_PICK = 2;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OcrCameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @BindView(R.id.button_take_photo)
    Button buttonTakePhoto;
    @BindView(R.id.button_pick_photo)
    Button buttonPickPhoto;

    /**
     * Where the camera writes the photo being taken; null when the camera returns only a preview.
     */
    private File photoFile;

    @Override
    protected void processExtraData(Bundle extras) {

    }

    @Override
    protected String getViewTitle() {
        return "拍摄身份证";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ocr_camera;
    }

    @Override
    protected void initView() {
        // Without a camera app only picking is offered.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            buttonTakePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doBusiness() {

    }

    @OnClick({R.id.button_take_photo, R.id.button_pick_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_take_photo:
                openCamera();
                break;
            case R.id.button_pick_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, "选择照片"), RC_PICK);
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = newPhotoFile();
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mContext, getPackageName() + ".file.provider", photoFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // No file provider for this folder: the camera then returns a small preview image.
            photoFile = null;
        }
        startActivityForResult(intent, RC_CAMERA);
    }

    private File newPhotoFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        return new File(dir, "idcard_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String saved = savedInstanceState.getString("photoFile");
        if (saved != null) {
            photoFile = new File(saved);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == RC_CAMERA) {
            if (photoFile != null && photoFile.length() > 0) {
                path = photoFile.getAbsolutePath();
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                path = saveBitmap((Bitmap) data.getExtras().get("data"));
            }
        } else if (requestCode == RC_PICK && data != null && data.getData() != null) {
            path = copyToFile(data.getData());
        }
        if (path == null) {
            SnackbarHelper.showSnackbarWithColor(mContext, "未获取到照片，请重试", SnackbarHelper.colorRedAlt);
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", path);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = newPhotoFile();
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A picked image may live behind a content URI, so its bytes are copied to a file of our own.
     */
    private String copyToFile(Uri uri) {
        File file = newPhotoFile();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
