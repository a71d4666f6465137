/*
 * Builds the teacher home screen from two independent requests, home data and nearby events, that
 * loadData starts together. Each reply stores its result in a field and calls updateItems, which
 * rebuilds the shared item list from the current fields and pushes it to the view. The list is
 * therefore shown once per reply, in whichever order the replies arrive, and fields not yet
 * replied to keep their initial values. getExamSites is a separate request whose result goes
 * straight to the view.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import me.drakeet.multitype.Items;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.BannerList;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.EventVO;
import com.zaldaza.cloudclass_tea.model.ExamSite;
import com.zaldaza.cloudclass_tea.model.HomeData;
import com.zaldaza.cloudclass_tea.mvp.contract.MainIndexContract;

import java.util.ArrayList;
import java.util.List;

public class MainIndexPresenterImp extends SBasePresenter<MainIndexContract.MainIndexView> implements MainIndexContract.Presenter {
    /**
     * One list instance is reused: it is cleared and refilled on every rebuild rather than
     * replaced.
     */
    private Items items = new Items();
    private HomeData homeData = new HomeData();
    private List<EventVO> eventList = new ArrayList<>();
    private BannerList bannerList = new BannerList();
    /**
     * Empty placeholder that is added to every rebuilt list, between the banners and the events.
     */
    private ClassVO classShare = new ClassVO();

    private void loadHomeData() {
            // The observer is built with the view's context, so the view must be attached when
            // this is called.
            TeacherApi.getInstance().getHomeData().as(bindLifecycle()).subscribe(new LoadingObserver<HomeData>(view.getContext()) {
                @Override
                public void onNext(HomeData homeData) {
                    handleHomeData(homeData);
                }

                private void handleHomeData(HomeData data) {
                    MainIndexPresenterImp.this.homeData = data;
                    updateItems();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // On failure the view is sent a null exam list and told loading finished, so
                    // the refresh indicator does not stay on.
                    view.showExamData(null);
                    view.onLoadFinished();
                }

            });
    }

    @Override
    public void doBusiness() {
        // Without a logged-in user nothing is requested, and the view keeps whatever it showed
        // before.
        if(!App.me().isLogin()){
            return;
        }
        loadData();
    }


    private void getNearActivity() {
        TeacherApi.getInstance().getNearActivities().as(bindLifecycle()).subscribe(new LoadingObserver<List<EventVO>>(view.getContext()) {
            @Override
            public void onNext(List<EventVO> eventVOS) {
                handleNearEvents(eventVOS);
            }

            private void handleNearEvents(List<EventVO> list) {
                eventList = list;
                updateItems();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showExamData(null);
                view.onLoadFinished();
            }

        });
    }

    /**
     * Runs after either reply, so a rebuild after the events reply still uses the last home data,
     * and the reverse.
     */
    private void updateItems() {
        items.clear();
        // Banners are added only when present, so the list starts with the share entry if they are
        // missing.
        if (homeData != null && homeData.getBanners() != null) {
            bannerList.setBannerList(homeData.getBanners());
            items.add(bannerList);
        }
        items.add(classShare);
        items.addAll(eventList);
        view.showExamSites(items);
        view.onLoadFinished();
    }

    @Override
    public void loadData() {
        // Both requests start without waiting for each other, so two rebuilds and two
        // onLoadFinished calls follow a successful load.
        loadHomeData();
        getNearActivity();
    }

    @Override
    public void getExamSites(String licenseCode) {
        // Unlike the other requests here, this observer receives the view itself rather than its
        // context.
        TeacherApi.getInstance().getExamSites(licenseCode).as(bindLifecycle()).subscribe(new LoadingObserver<ExamSite>(view) {
            @Override
            public void onNext(ExamSite site) {
                showExamSites(site);
            }

            private void showExamSites(ExamSite data) {
                view.showExamData(data.getExamSites());
            }
        });
    }

    @Override
    public void processExtraData(Bundle extra) {
        //do nothing
    }

    @Override
    public void registerNotification() {
        //do nothing
    }

    @Override
    public void notification(String id, Object data) {
        //do nothing
    }
}
