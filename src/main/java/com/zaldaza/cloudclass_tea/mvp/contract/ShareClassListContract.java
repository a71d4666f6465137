/*
 * Declares a paged share-class list whose presenter loads data with a refresh flag. The presenter
 * binds the raw ShareClassListView type, so the item type T is not checked at the presenter.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;

import java.util.List;

public interface ShareClassListContract {
    interface Presenter extends BasePresenter<ShareClassListView> {
        void loadData(boolean refresh);
    }

    interface ShareClassListView<T> extends MvpView {
        void setNewData(List<T> list);

        void setPullLoadMoreCompleted();

        void setHasMore(boolean b);
    }
}
