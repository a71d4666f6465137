package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import me.drakeet.multitype.Items;
import com.zaldaza.cloudclass_tea.model.ExamData;

import java.util.List;

/**
 * Contract for the main index, which loads exam data and the exam sites for a given licence code.
 */
public interface MainIndexContract {
    interface Presenter extends BasePresenter<MainIndexView> {
        void loadData();

        void getExamSites(String licenseCode);
    }

    interface MainIndexView extends MvpView {
        void showExamData(List<ExamData> list);

        void showExamSites(Items list);

        void onLoadFinished();
    }
}
