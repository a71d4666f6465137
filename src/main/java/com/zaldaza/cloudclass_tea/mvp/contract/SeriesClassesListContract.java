/*
 * Declares a paged series-class list: the presenter requests pages, and the view receives lists,
 * pull-to-load completion, refresh state, has-more state and single-item add, update and delete
 * notices.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.ClassVO;

import java.util.List;

public interface SeriesClassesListContract {
    abstract class Presenter extends AbsBasePresenter<SeriesClassesListView> {

        /**
         * Takes the page size, the page number and a refresh flag; the view's
         * setSeriesClassesListData carries the same isRefresh flag.
         */
        public abstract void getLiveClassesList(int limit, int page, boolean isRefresh);
    }

    interface SeriesClassesListView extends MvpView {
        void setSeriesClassesListData(List<ClassVO> list, boolean isRefresh);

        void setPullLoadMoreCompleted();

        void setRefreshing(boolean b);

        void setHasMore(boolean b);

        void addSeriesClass(Object obj);

        void updateSeriesClass(Object obj);

        void deleteSeriesClass(Object obj);
    }
}
