/*
 * Starts and ends a live broadcast through TeacherApi. After a successful request each method sets
 * activityStatus on the caller's LiveInfoVO (1 after opening, 3 after ending), tells the view, and
 * posts the same object as "live_status_update", which the list and details presenters observe. A
 * failed request leaves the status unchanged and posts nothing.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LivePushContract;

public class LivePushPresenterImpl extends LivePushContract.Presenter {

  public static LivePushContract.Presenter create() {
    return new LivePushPresenterImpl();
  }

  @Override
  public void registerNotification() {

  }

  @Override
  public void doBusiness() {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }


  /**
   * 开启直播（更新直播间状态）
   */
  @Override
  public void openMyActivity(LiveInfoVO l) {
    TeacherApi.getInstance()
        .openMyActivity(l.getPlanclassesId(), l.getId())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<BaseVO>(view.getContext()) {
          @Override
          public void onNext(BaseVO baseVO) {
            // The status is set before the post, so observers receive the object already showing
            // 1.
            l.setActivityStatus(1);
            view.onMyActivityOpened();
            NotificationCenter.getInstance()
                .notifyObservers("live_status_update", l);
          }
        });
  }


  /**
   * 结束直播（更新直播间状态）
   *
   */
  @Override
  public void endMyActivity(LiveInfoVO l) {
    TeacherApi.getInstance()
        .endMyActivity(l.getId())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<BaseVO>(view.getContext()) {
          @Override
          public void onNext(BaseVO baseVO) {
            view.onMyActivityEnded();
            // Status 3 is set before the notification, so listeners see the ended state in the
            // posted object.
            l.setActivityStatus(3);
            NotificationCenter.getInstance()
                .notifyObservers("live_status_update", l);
          }
        });
  }

  @Override
  public void notification(String name, Object object) {

  }

}
