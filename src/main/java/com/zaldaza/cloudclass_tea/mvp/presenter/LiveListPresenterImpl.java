/*
 * Loads the teacher's list of live rooms and keeps the list view in step with changes broadcast
 * from other screens. registerNotification subscribes to four NotificationCenter names;
 * notification forwards each non-null payload to the matching view method and ignores null
 * payloads and unknown names. getMyActivity fetches the list while driving the swipe-refresh
 * indicator.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.observer.NotificationCenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveListContract;

import java.util.List;

public class LiveListPresenterImpl extends LiveListContract.Presenter {

  public static LiveListContract.Presenter create() {
    return new LiveListPresenterImpl();
  }

  @Override
  public void registerNotification() {
    // These names must match the strings posters use; "live_status_update" is posted by
    // LivePushPresenterImpl after a broadcast is opened or ended.
    NotificationCenter.getInstance()
        .addObserver("live_status_update", this);
    NotificationCenter.getInstance()
        .addObserver("add_varied_live_update", this);
    NotificationCenter.getInstance()
        .addObserver("varied_live_delete", this);
    NotificationCenter.getInstance()
        .addObserver("varied_live_update", this);
  }


  @Override
  public void doBusiness() {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }

  @Override
  public void notification(String name, Object object) {
    switch (name) {
      case "live_status_update":
        // Every case returns early on a null payload, so the view methods only ever receive
        // non-null objects.
        if (object == null) {
          return;
        }
        view.updateLiveStatus(object);
        break;
      case "add_varied_live_update":
        if (object == null) {
          return;
        }
        // Add, delete and update payloads are passed to the view as they are; the view decides how
        // to change its list.
        view.addVariedLive(object);
        break;
      case "varied_live_delete":
        if (object == null) {
          return;
        }
        view.delVariedLive(object);
        break;
      case "varied_live_update":
        if (object == null) {
          return;
        }
        view.updateVariedLive(object);
        break;
    }
  }

  @Override
  public void getMyActivity() {
    TeacherApi.getInstance()
        .getMyActivities()
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable d) throws Exception {
            // The refresh indicator starts on subscribe and is stopped after data arrives in
            // onNext or when the request terminates.
            view.startSwipeRefresh();
          }
        })
        .doOnTerminate(new Action() {
          @Override
          public void run() throws Exception {
            // doOnTerminate fires on both completion and error, so a failed request also stops the
            // indicator.
            view.stopSwipeRefresh();
          }
        })
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<List<LiveInfoVO>>(view.getContext()) {
          @Override
          public void onNext(List<LiveInfoVO> liveInfoVOS) {
            // The list is handed over as received, so an empty list reaches the view as well.
            view.setLiveListData(liveInfoVOS);
            view.stopSwipeRefresh();
          }
        });
  }
}
