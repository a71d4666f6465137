/*
 * Declares the view and presenter pair for the knowledge point resource screen. The presenter
 * loads resource items and toggles the point open or closed, and it drives the view through item
 * data, refresh state, open or closed status and per-item change callbacks.
 */
package com.zaldaza.univ_tea.mvp.contract;

import com.zaldaza.android.book.model.EBook;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.android.model.MultiTypeItems;
import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;

import java.util.List;

/**
 * 知识点资源!
 */
public interface KnowResContract {


    interface KnowResView extends MvpView {
        void setItemsData(MultiTypeItems data);

        void setRefreshing(boolean isRefreshing);

        void switchKnowStatus(boolean isClose);

        void notifyItemChanged(int position);
    }


    interface Presenter extends BasePresenter<KnowResView> {
        void onRefresh();

        MultiTypeItems getItems();

        void switchKnow();

        List<EBook> eBookList();

        KnowVO getUnivKnow();
    }
}
