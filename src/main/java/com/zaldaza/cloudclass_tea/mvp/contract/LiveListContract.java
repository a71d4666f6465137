/*
 * Pairs a live-list presenter, which fetches the user's activities, with its view. The view takes
 * the whole list through setLiveListData and single-item changes through add, update, delete and
 * status callbacks that pass an untyped Object.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;

import java.util.List;

public interface LiveListContract {
    abstract class Presenter extends AbsBasePresenter<LiveListView> {
        public abstract void getMyActivity();
    }

    interface LiveListView extends MvpView {

        void setLiveListData(List<LiveInfoVO> liveList);

        void startSwipeRefresh();

        void stopSwipeRefresh();

        void addVariedLive(Object obj);

        void updateVariedLive(Object obj);

        void delVariedLive(Object obj);

        void updateLiveStatus(Object obj);
    }
}
