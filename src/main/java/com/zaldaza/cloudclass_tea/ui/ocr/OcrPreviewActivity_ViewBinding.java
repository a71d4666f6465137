package com.zaldaza.cloudclass_tea.ui.ocr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class OcrPreviewActivity_ViewBinding implements Unbinder {
  private OcrPreviewActivity target;

  private View buttonRedoView;

  private View buttonRecognizeView;

  public OcrPreviewActivity_ViewBinding(final OcrPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_redo, "field 'buttonRedo' and method 'onClick'");
    target.buttonRedo = Utils.castView(view, R.id.button_redo, "field 'buttonRedo'", Button.class);
    buttonRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_recognize, "field 'buttonRecognize' and method 'onClick'");
    target.buttonRecognize = Utils.castView(view, R.id.button_recognize, "field 'buttonRecognize'", Button.class);
    buttonRecognizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OcrPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
    target.buttonRedo = null;
    target.buttonRecognize = null;

    buttonRedoView.setOnClickListener(null);
    buttonRedoView = null;
    buttonRecognizeView.setOnClickListener(null);
    buttonRecognizeView = null;
  }
}
