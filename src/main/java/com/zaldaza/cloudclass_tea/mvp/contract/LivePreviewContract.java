/*
 * Declares the preview screen's view and presenter. The presenter's getResDatas takes the same
 * three strings as the detail contract's. The view has the same set of destination screens for
 * exams, case analyses, videos, documents and topics, plus a web-content loader.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.android.resource.model.ResData;

public interface LivePreviewContract {
    interface LivePreviewView extends MvpView {
        void goToNewExamActivity(ExamInfo itemData);

        void loadWebData();

        void goToCaseAnalysisActivity(TopicVO itemData);

        void goToVideoActivity(ResData resData);

        void goToDocActivity(ResData resData);

        void goToTopicDetailActivity(TopicVO itemData);
    }

    interface Presenter extends BasePresenter<LivePreviewView> {
        void getResDatas(String typeId, String type, String detailsId);
    }
}
