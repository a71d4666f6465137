/*
 * Pages through the live class list for a view and keeps it in sync with add, delete and update
 * events. getLiveClassesList tells the view whether the data replaces or extends its list, and
 * decides from the page size whether more pages exist. registerNotification subscribes to three
 * event ids, and notification forwards each non-null payload to the matching view method.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.observer.NotificationCenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.mvp.contract.SeriesClassesListContract;

import java.util.List;

public class SeriesClassesListPresenterImpl extends SeriesClassesListContract.Presenter {

    public static SeriesClassesListContract.Presenter create() {
        return new SeriesClassesListPresenterImpl();
    }


    @Override
    public void getLiveClassesList(int limit, int page, boolean refresh) {
        // The caller supplies the page number; this presenter keeps no paging state of its own.
        TeacherApi.getInstance().getLiveClassesList(limit, page)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A refresh resets the more-pages flag and shows the spinner when the
                        // request is subscribed, before any reply arrives.
                        if (refresh) {
                            view.setHasMore(true);
                            view.setRefreshing(true);
                        }
                    }
                }).as(bindLifecycle())
                .subscribe(new LoadingObserver<List<ClassVO>>(view.getContext()) {
                    @Override
                    public void onNext(List<ClassVO> classVOS) {
                        onClassesLoaded(classVOS);
                    }

                    private void onClassesLoaded(List<ClassVO> list) {
                        view.setSeriesClassesListData(list, refresh);
                        // A short page ends paging: with limit 10, a reply of 7 items turns
                        // hasMore off, while exactly 10 leaves it on, so one more request may
                        // return an empty page.
                        if (list.size() < limit) {
                            view.setHasMore(false);
                        }
                        view.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Errors only stop the load-more indicator; hasMore and the existing list
                        // are left as they were.
                        view.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void processExtraData(Bundle extra) {

    }

    @Override
    public void registerNotification() {
        // Must be called before events arrive, otherwise notification is never reached for these
        // ids.
        NotificationCenter.getInstance().addObserver("add_series_class", this);
        NotificationCenter.getInstance().addObserver("serues_class_delete", this);
        NotificationCenter.getInstance().addObserver("serues_class_update", this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void notification(String id, Object data) {
        switch (id){
            case "add_series_class":{
                // Events without a payload are ignored rather than forwarded to the view.
                if (data == null)return;
                view.addSeriesClass(data);
                break;
            }
            case "serues_class_delete":{
                if (data == null)return;
                view.deleteSeriesClass(data);
                break;
            }
            case "serues_class_update":{
                if (data == null)return;
                view.updateSeriesClass(data);
                break;
            }
        }
    }
}
