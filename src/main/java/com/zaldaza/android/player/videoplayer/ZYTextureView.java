/*
 * A texture view that measures itself to the largest size keeping the video's aspect ratio within
 * its parent's limits, and reports where the scaled picture sits. setVideoSize and setRotation
 * request a new layout only when the value changes. onMeasure swaps the measure specs for 90 and
 * 270 degree rotations before fitting.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.view.TextureView;

public class ZYTextureView extends TextureView {

  private int videoWidth;
  private int videoHeight;

  public void setVideoSize(int videoWidth, int videoHeight) {
    if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
      requestLayout();
    }
  }

  public ZYTextureView(Context context) {
    super(context);
  }

  @Override
  public void setRotation(float rotation) {
    if (rotation != getRotation()) {
      super.setRotation(rotation);
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float mRotate = getRotation();
    if (mRotate == 90f || mRotate == 270f) {
      int temp = widthMeasureSpec;
      widthMeasureSpec = heightMeasureSpec;
      heightMeasureSpec = temp;
    }

    int width = getDefaultSize(videoWidth, widthMeasureSpec);
    int height = getDefaultSize(videoHeight, heightMeasureSpec);

    if (videoWidth > 0 && videoHeight > 0) {
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      width = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      height = MeasureSpec.getSize(heightMeasureSpec);

      if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
        // When both sides are fixed, the side that is too large shrinks. A 1000x1000 box with a
        // 1920x1080 video gives 1920000 > 1080000, so height becomes 1000*1080/1920 = 562.
        if (videoWidth * height < width * videoHeight) {
          width = height * videoWidth / videoHeight;
        } else if (videoWidth * height > width * videoHeight) {
          height = width * videoHeight / videoWidth;
        }
      } else if (widthSpecMode == MeasureSpec.EXACTLY) {
        // With only the width fixed, height follows the aspect ratio; if that would exceed an
        // AT_MOST height, width shrinks to fit that height instead.
        int tempHeight = width * videoHeight / videoWidth;
        if (heightSpecMode == MeasureSpec.AT_MOST && tempHeight > height) {
          width = height * videoWidth / videoHeight;
        } else {
          height = tempHeight;
        }
      } else if (heightSpecMode == MeasureSpec.EXACTLY) {
        int tempWidth = height * videoWidth / videoHeight;
        if (widthSpecMode == MeasureSpec.AT_MOST && tempWidth > width) {
          height = width * videoHeight / videoWidth;
        } else {
          width = tempWidth;
        }
      } else {
        // When neither side is fixed, the code starts from the video's own size and shrinks it to
        // fit any AT_MOST limit, height first and then width.
        int tempWidth = videoWidth;
        if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
          tempWidth = height * videoWidth / videoHeight;
        } else {
          height = videoHeight;
        }
        if (widthSpecMode == MeasureSpec.AT_MOST && tempWidth > width) {
          height = width * videoHeight / videoWidth;
        } else {
          width = tempWidth;
        }
      }
    }
    setMeasuredDimension(width, height);
  }

  public int getVideoWidth() {
    return (int) (getWidth() * getScaleX());
  }

  public int getVideoHeight() {
    return (int) (getHeight() * getScaleY());
  }

  public int getVideoLeft() {
    // The inset is half the width lost to scaling: width 1000 at scaleX 0.8 gives 100, so the 800
    // px picture starts at left + 100.
    return getLeft() + (int) (getWidth() * (1 - getScaleX()) / 2);
  }

  public int getVideoRight() {
    return getRight() - (int) (getWidth() * (1 - getScaleX()) / 2);
  }

  public int getVideoTop() {
    return getTop() + (int) (getHeight() * (1 - getScaleY()) / 2);
  }

  public int getVideoBottom() {
    return getBottom() - (int) (getHeight() * (1 - getScaleY()) / 2);
  }

  /** 是否横屏 */
  public boolean isNotPortrait() {
    // An unknown size counts as landscape, and a square video counts as portrait.
    if (videoWidth <= 0 || videoHeight <= 0) {
      return true;
    }
    return videoWidth > videoHeight;
  }
}
