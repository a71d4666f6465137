package com.zaldaza.cloudclass_tea.ui.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.cloudclass.RxPermissions;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.FaceData;
import com.zaldaza.cloudclass_tea.model.FaceVO;
import com.zaldaza.cloudclass_tea.util.GpsUtil;
import com.zaldaza.lss.teacher.R;
import com.amap.api.location.AMapLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.functions.Consumer;

/**
 * 人脸识别
 * <p>
 * Face check-in at one exam site. "拍照识别" takes a photo with the system camera (or picks one
 * when there is no camera app) and hands it to the presenter, which searches the exam's face
 * group and reports the match. "手动上传" takes a photo, asks for confirmation and uploads it as a
 * manual match. Both need the current location, which every match report carries.
 * "认证情况" opens the candidate list of the exam site.
 */
public class DetectionActivity extends AbsMvpActivity<DetectionContract.Presenter>
        implements DetectionContract.RecognizeResultView {

    private static final int RC_RECOGNIZE = 0x301;
    private static final int RC_MANUAL = 0x302;
    /**
     * Photos are read back at most this many pixels on their longer side.
     */
    private static final int MAX_PHOTO_SIZE = 1280;

    /**
     * The ExamData goes in the "examData" extra, which the presenter reads too.
     */
    public static void start(Context context, ExamData examData) {
        Intent intent = new Intent(context, DetectionActivity.class);
        intent.putExtra("examData", examData);
        context.startActivity(intent);
    }

    @BindView(R.id.text_exam_site)
    TextView textExamSite;
    @BindView(R.id.text_location)
    TextView textLocation;
    @BindView(R.id.image_photo)
    ImageView imagePhoto;
    @BindView(R.id.text_result)
    TextView textResult;
    @BindView(R.id.button_recognize)
    Button buttonRecognize;
    @BindView(R.id.button_upload)
    Button buttonUpload;
    @BindView(R.id.button_authenticate)
    Button buttonAuthenticate;

    private ExamData examData;
    private AMapLocation location;
    private GpsUtil gpsUtil;
    /**
     * Where the camera writes the photo being taken.
     */
    private File photoFile;
    private Bitmap photo;

    @Override
    protected DetectionContract.Presenter createPresenter() {
        return new DetectionPresenterImpl();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        // The presenter reads the same "examData" extra.
        super.processExtraData(extras);
        examData = extras.getParcelable("examData");
    }

    @Override
    protected String getViewTitle() {
        return "人脸识别";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_detection;
    }

    @Override
    protected void initView() {
        textExamSite.setText("当前考点：" + examData.getExamSiteName());
        textLocation.setText("正在定位...");
        // Location starts on resume; the first usable fix is kept for the match reports.
        gpsUtil = new GpsUtil(this);
        gpsUtil.getLocationSubject()
                .as(this.<AMapLocation>bindLifecycle())
                .subscribe(new Consumer<AMapLocation>() {
                    @Override
                    public void accept(AMapLocation aMapLocation) throws Exception {
                        onLocated(aMapLocation);
                    }
                });
    }

    private void onLocated(AMapLocation aMapLocation) {
        location = aMapLocation;
        presenter.setAddress(aMapLocation);
        textLocation.setText("当前位置：" + aMapLocation.getAddress());
    }

    @OnClick({R.id.button_recognize, R.id.button_upload, R.id.button_authenticate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_recognize:
                if (checkLocated()) {
                    takePhoto(RC_RECOGNIZE);
                }
                break;
            case R.id.button_upload:
                if (checkLocated()) {
                    takePhoto(RC_MANUAL);
                }
                break;
            case R.id.button_authenticate:
                AuthenticateActivity.start(mContext, examData, location, true);
                break;
            default:
                break;
        }
    }

    /**
     * Every match report carries the location, so nothing is sent before the first fix.
     */
    private boolean checkLocated() {
        if (location == null) {
            SnackbarHelper.showSnackbarWithColor(mContext, "正在定位，请稍候再试", SnackbarHelper.colorRedAlt);
            return false;
        }
        return true;
    }

    private void takePhoto(final int requestCode) {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .as(this.<Boolean>bindLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openCamera(requestCode);
                        }
                    }
                });
    }

    /**
     * Opens the system camera writing to photoFile; without a camera app, an image picker.
     */
    private void openCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            photoFile = null;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "选择照片"), requestCode);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        photoFile = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mContext, getPackageName() + ".file.provider", photoFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // No file provider for this folder: the camera then returns a small preview image.
            photoFile = null;
        }
        startActivityForResult(intent, requestCode);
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
        if (resultCode != Activity.RESULT_OK || (requestCode != RC_RECOGNIZE && requestCode != RC_MANUAL)) {
            return;
        }
        Bitmap bitmap = readPhoto(data);
        if (bitmap == null) {
            SnackbarHelper.showSnackbarWithColor(mContext, "未获取到照片，请重拍", SnackbarHelper.colorRedAlt);
            return;
        }
        photo = bitmap;
        imagePhoto.setImageBitmap(photo);
        if (requestCode == RC_RECOGNIZE) {
            textResult.setText("正在识别...");
            presenter.recognizeFaces(photo, "BASE64", false);
        } else {
            confirmUpload();
        }
    }

    private void confirmUpload() {
        new UploadDialog(mContext)
                .setUploadImage(photo)
                .setListener(new UploadDialog.UploadResultListener() {
                    @Override
                    public void onResult(boolean isUpload) {
                        if (isUpload) {
                            uploadManually(photo);
                        }
                    }
                })
                .show();
    }

    /**
     * The presenter uploads in the background and then reports the match, as after a recognized
     * photo; setUploadResult tells how the upload ended.
     */
    private void uploadManually(final Bitmap bitmap) {
        textResult.setText("照片上传中...");
        presenter.uploadPictures(bitmap, true);
    }

    @Override
    public void setUploadResult(boolean uploaded) {
        textResult.setText(uploaded ? "照片已上传" : "照片上传失败，请重试");
    }

    /**
     * The photo from the camera's file, a picked image, or the camera's preview image, in that
     * order; null when none can be read.
     */
    private Bitmap readPhoto(Intent data) {
        if (photoFile != null && photoFile.length() > 0) {
            return decodeScaled(Uri.fromFile(photoFile));
        }
        if (data != null && data.getData() != null) {
            return decodeScaled(data.getData());
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        return null;
    }

    private Bitmap decodeScaled(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setRecognizeResult(FaceVO faceVO, boolean success) {
        if (success && faceVO.getResult() != null && faceVO.getResult().getUser_list() != null
                && !faceVO.getResult().getUser_list().isEmpty()) {
            FaceData faceData = faceVO.getResult().getUser_list().get(0);
            textResult.setText("识别成功：考生 " + faceData.getUser_id() + "，相似度 " + faceData.getScore());
        } else {
            textResult.setText("未识别到考生，请重拍或手动上传");
        }
    }
}
