package com.zaldaza.cloudclass_tea.ui.ocr;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class OcrCameraActivity_ViewBinding implements Unbinder {
  private OcrCameraActivity target;

  private View buttonTakePhotoView;

  private View buttonPickPhotoView;

  public OcrCameraActivity_ViewBinding(final OcrCameraActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_take_photo, "field 'buttonTakePhoto' and method 'onClick'");
    target.buttonTakePhoto = Utils.castView(view, R.id.button_take_photo, "field 'buttonTakePhoto'", Button.class);
    buttonTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pick_photo, "field 'buttonPickPhoto' and method 'onClick'");
    target.buttonPickPhoto = Utils.castView(view, R.id.button_pick_photo, "field 'buttonPickPhoto'", Button.class);
    buttonPickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OcrCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonTakePhoto = null;
    target.buttonPickPhoto = null;

    buttonTakePhotoView.setOnClickListener(null);
    buttonTakePhotoView = null;
    buttonPickPhotoView.setOnClickListener(null);
    buttonPickPhotoView = null;
  }
}
