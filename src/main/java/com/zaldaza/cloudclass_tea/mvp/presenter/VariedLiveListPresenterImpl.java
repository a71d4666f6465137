/*
 * Pages through the live entries of one class for a view and keeps it current through four
 * notification ids. getLiveList lets the view replace or extend its list according to refresh and
 * turns paging off when a page comes back short. registerNotification subscribes to the ids, and
 * notification routes each non-null payload to the matching view method.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.observer.NotificationCenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.VariedLiveListContract;

import java.util.List;

public class VariedLiveListPresenterImpl extends VariedLiveListContract.Presenter {

    public static VariedLiveListContract.Presenter create() {
        return new VariedLiveListPresenterImpl();
    }

    @Override
    public void processExtraData(Bundle extra) {

    }

    @Override
    public void registerNotification() {
        // Registration happens here, not at construction, so events are delivered only after this
        // runs.
        NotificationCenter.getInstance().addObserver("add_varied_live_update", this);
        NotificationCenter.getInstance().addObserver("varied_live_delete", this);
        NotificationCenter.getInstance().addObserver("varied_live_update", this);
        NotificationCenter.getInstance().addObserver("live_status_update", this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void getLiveList(String classesId, int limit, int page, boolean refresh) {
        // The class id, page size and page number all come from the caller; no paging state is
        // kept here.
        TeacherApi.getInstance().getLiveList(classesId, limit, page)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A refresh re-enables paging and shows the spinner as soon as the request
                        // is subscribed.
                        if (refresh) {
                            view.setHasMore(true);
                            view.setRefreshing(true);
                        }
                    }
                }).as(bindLifecycle())
                .subscribe(new LoadingObserver<List<LiveInfoVO>>(view) {
                    @Override
                    public void onNext(List<LiveInfoVO> liveInfoVOList) {
                        onLiveListLoaded(liveInfoVOList);
                    }

                    private void onLiveListLoaded(List<LiveInfoVO> list) {
                        view.setLiveListData(list, refresh);
                        // With limit 20, a reply of 12 entries turns hasMore off; a full page of
                        // 20 keeps it on.
                        if (list.size() < limit) {
                            view.setHasMore(false);
                        }
                        view.setPullLoadMoreCompleted();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On error only the load-more indicator is stopped; the list and hasMore
                        // stay unchanged.
                        view.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void notification(String id, Object data) {
        // Ids not listed below fall through the switch and are ignored.
        switch (id){
            case "add_varied_live_update":{
                // A null payload ends handling without touching the view.
                if (data == null)return;
                view.addVariedLive(data);
                break;
            }
            case "varied_live_delete":{
                if (data == null)return;
                view.deleteVariedLive(data);
                break;
            }
            case "varied_live_update":{
                if (data == null)return;
                view.updateVariedLive(data);
                break;
            }
            // Status changes reach updateLiveStatus, not updateVariedLive.
            case "live_status_update":{
                if (data == null)return;
                view.updateLiveStatus(data);
            }
        }
    }
}
