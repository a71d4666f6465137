package com.zaldaza.cloudclass_tea.ui.face;

import android.graphics.Bitmap;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.FaceVO;
import com.amap.api.location.AMapLocation;

/**
 * Contract for face check-in at an exam site. The view hands photos to the presenter, which
 * searches the exam's face group, uploads the photo and reports the match; the view gets the
 * outcome through setRecognizeResult.
 */
public interface DetectionContract {
    interface Presenter extends BasePresenter<RecognizeResultView> {
        /**
         * Searches the exam's face group for the photo. isManual is passed on to the match report.
         */
        void recognizeFaces(Bitmap bitmap, String imgType, boolean isManual);

        /**
         * The location sent with every match report; it must be set before a match is reported.
         */
        void setAddress(AMapLocation location);

        /**
         * Uploads the photo and reports the match; a manual upload names no student.
         */
        void uploadPictures(Bitmap bitmap, boolean isManual);

        ExamData getExamData();
    }

    interface RecognizeResultView extends MvpView {
        /**
         * success is true when the best match scored above the threshold; faceVO then carries the
         * match and the threshold in scheduleScore. On failure faceVO is blank.
         */
        void setRecognizeResult(FaceVO faceVO, boolean success);

        /**
         * A manual upload is told when its photo is stored; any upload is told when it fails, and
         * then no match is reported.
         */
        void setUploadResult(boolean uploaded);
    }
}
