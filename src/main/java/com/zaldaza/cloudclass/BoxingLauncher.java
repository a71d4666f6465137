/*
 * Opens the app's BoxingActivity picker through Boxing in one of two modes. Multi-image mode takes
 * a count limit and optional preselected media. Single-image mode takes a placeholder drawable.
 * Both modes enable the camera with the same white camera icon.
 */
package com.zaldaza.cloudclass;

import android.app.Activity;

import com.zaldaza.android.imageselect.ui.BoxingActivity;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class BoxingLauncher {
    public static void launchMultiImagePicker(Activity activity, int maxCount) {
        // Passing null starts the multi picker with no preselected media.
        launchImagePicker(activity, maxCount, null);
    }

    public static void launchImagePicker(Activity activity, int maxCount, ArrayList<? extends BaseMedia> medias) {
        // Every picker here uses request code 10001, so results must be told apart by something
        // other than the code.
        com.bilibili.boxing.Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                        .needCamera(AppResources.Drawable.ic_boxing_camera_white)
                        .withMaxCount(maxCount))
                .withIntent(activity, BoxingActivity.class, medias)
                .start(activity, 10001);
    }

    public static void launchSingleImagePicker(Activity activity) {
        com.bilibili.boxing.Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(AppResources.Drawable.ic_boxing_camera_white)
                        .withMediaPlaceHolderRes(AppResources.Drawable.ic_boxing_default_image))
                .withIntent(activity, BoxingActivity.class)
                .start(activity, 10001);
    }
}
