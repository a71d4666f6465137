package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;

import java.util.List;

public interface VariedLiveListContract {

    abstract class Presenter extends AbsBasePresenter<VariedLiveListView> {
        /**
         * The two int arguments are the page size and the page number. refresh tells the presenter
         * to restart from the first page.
         */
        public abstract void getLiveList(String classesId, int limit, int page, boolean refresh);
    }

    interface VariedLiveListView extends MvpView {
        /**
         * isFirstPageLiveList tells the view whether to replace its list or append to it.
         */
        void setLiveListData(List<LiveInfoVO> dataList, boolean isFirstPageLiveList);

        void setPullLoadMoreCompleted();

        void setRefreshing(boolean isrefreshing);

        void setHasMore(boolean b);

        void addVariedLive(Object obj);

        void updateVariedLive(Object obj);

        void deleteVariedLive(Object obj);

        void updateLiveStatus(Object obj);
    }
}
