/*
 * Asks the user to confirm uploading a photo. The dialog shows the given bitmap, sits at the top
 * at full screen width and dims what is behind it. Cancel reports false and upload reports true to
 * the listener, and both then close the dialog. The setters return the dialog so they can be
 * chained, and setUploadImage must come before show, which is where the bitmap is applied.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.utilcode.util.ScreenUtils;
import com.zaldaza.lss.teacher.R;

/**
 * 上传图片确认对话框
 */

public class UploadDialog extends Dialog {

	private Bitmap bitmap;
	private ImageView uploadImage;
	private TextView cancel;
	private TextView upload;
	private UploadResultListener listener;
	private Window window;

	public UploadDialog(Context context) {
		// Uses the app's comment_style theme unless another is given.
		this(context, R.style.comment_style);
	}

	public UploadDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.dialog_upload);
		setCanceledOnTouchOutside(true);
		window = getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning rather than adding leaves dim-behind as the window's only flag.
		lp.flags= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.width = ScreenUtils.getScreenWidth();
		window.setAttributes(lp);
		initView();
	}

	public UploadDialog setUploadImage(Bitmap image) {
		bitmap = image;
		return this;
	}

	private void initView() {
		uploadImage = findViewById(R.id.upload_image);
		cancel = findViewById(R.id.cancel);
		upload = findViewById(R.id.upload);

		// With no listener set, either button just closes the dialog.
		cancel.setOnClickListener(view -> {
			if (listener != null) {
				listener.onResult(false);
			}
			dismiss();
		});

		upload.setOnClickListener(view -> {
			if (listener != null) {
				listener.onResult(true);
			}
			dismiss();
		});
	}

	public UploadDialog setListener(UploadResultListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
        // Set after super.show, so each show displays whatever bitmap was set last.
        uploadImage.setImageBitmap(bitmap);
	}

	public interface UploadResultListener {
		void onResult(boolean isUpload);
	}
}
