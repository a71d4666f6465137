package com.zaldaza.cloudclass_tea.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.ocr.bean.IdCard;
import com.zaldaza.cloudclass.IdCardOcr;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.lss.teacher.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 身份证识别
 * <p>
 * Shows the ID card photo at "path". "识别" reads the card with the OCR service and returns it in
 * the "idCard" extra; "重拍" returns "redo" true so the caller opens the camera again. Both come
 * back as RESULT_OK for REQUEST_CODE.
 */
public class OcrPreviewActivity extends BaseActivity {

    /**
     * The request code start() uses; the caller matches its onActivityResult on it.
     */
    public static final int REQUEST_CODE = 125;

    /**
     * The photo is read at most this many pixels on its longer side.
     */
    private static final int MAX_PHOTO_SIZE = 1280;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, OcrPreviewActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.button_redo)
    Button buttonRedo;
    @BindView(R.id.button_recognize)
    Button buttonRecognize;

    private String path;
    private Bitmap bitmap;

    @Override
    protected void processExtraData(Bundle extras) {
        path = extras.getString("path");
    }

    @Override
    protected String getViewTitle() {
        return "身份证识别";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ocr_preview;
    }

    @Override
    protected void initView() {
        bitmap = decodeScaled(path);
        if (bitmap != null) {
            imagePreview.setImageBitmap(bitmap);
        } else {
            // Nothing to read: only retaking is possible.
            buttonRecognize.setEnabled(false);
            SnackbarHelper.showSnackbarWithColor(mContext, "照片无法读取，请重拍", SnackbarHelper.colorRedAlt);
        }
    }

    @Override
    protected void doBusiness() {

    }

    private static Bitmap decodeScaled(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @OnClick({R.id.button_redo, R.id.button_recognize})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_redo: {
                Intent intent = new Intent();
                intent.putExtra("redo", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.button_recognize:
                recognize();
                break;
            default:
                break;
        }
    }

    /**
     * The OCR request runs off the main thread; a card that could not be read shows the error and
     * stays on this screen.
     */
    private void recognize() {
        IdCardOcr.recognizeIdCard(bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<IdCard>bindLifecycle())
                .subscribe(new LoadingObserver<IdCard>(mContext) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading("正在识别...");
                    }

                    @Override
                    public void onNext(IdCard idCard) {
                        Intent intent = new Intent();
                        intent.putExtra("redo", false);
                        intent.putExtra("idCard", idCard);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
    }
}
