/*
 * Declares the view and presenter for a live's detail screen. The presenter loads activity info
 * for a LiveInfoVO, holds the current live and fetches resources by type id, type and detail id.
 * The view owns navigation to exams, videos, documents, case analyses and topics, plus push-button
 * and live-status updates.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;

public interface LiveDetailsContract {
    interface LiveDetailsView extends MvpView {
        void goToNewExamActivity(ExamInfo itemData);

        /**
         * Receives a count so the view can set the push button's state from it; hidePushBtn
         * removes the button outright.
         */
        void updatePushBtn(int itemCount);

        void updateLiveStatus(Object obj);

        void hidePushBtn();

        void goToVideoActivity(ResData resData);

        void goToDocActivity(ResData resData);

        void goToCaseAnalysisActivity(TopicVO itemData);

        void goToTopicDetailActivity(TopicVO itemData);

        void loadPreview(String resource);
    }

    interface Presenter extends BasePresenter<LiveDetailsView> {

        void getMyActivityInfo(LiveInfoVO liveInfo);

        LiveInfoVO getLiveInfo();

        void getResDatas(String typeId, String type, String detailsId);

        String getLiveHelper();
    }
}
