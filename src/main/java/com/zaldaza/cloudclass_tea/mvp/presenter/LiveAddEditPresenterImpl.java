/*
 * Saves and deletes live rooms (LiveInfoVO) and their classes (ClassVO) through TeacherApi, and
 * reports each result to the view. When a local cover path is set, the image file is uploaded
 * first and flatMap writes the returned URL into the object's cover before the save request is
 * built; otherwise the save runs on its own. On success the server-assigned id is copied into the
 * object the caller passed, and that same object, not the response, is handed to the view. The
 * notification, business and extra-data hooks do nothing.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldaza.android.model.BaseExUrl;
import com.zaldaza.android.model.BaseVO;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveAddEditContract;

import java.io.File;

public class LiveAddEditPresenterImpl extends LiveAddEditContract.Presenter {

  /**
   * Factory method; each call returns a new, separate presenter instance.
   */
  public static LiveAddEditContract.Presenter create() {
    return new LiveAddEditPresenterImpl();
  }

  @Override
  public void registerNotification() {

  }

  @Override
  public void doBusiness() {

  }

  @Override
  public void notification(String name, Object object) {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }


  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override
  public void saveLive(LiveInfoVO l) {
    // TextUtils.isEmpty treats both null and "" as empty, so either skips the upload; any other
    // value is opened as a File and uploaded as the cover.
    if (!TextUtils.isEmpty(l.getCoverLocalUrl())) {
      TeacherApi.getInstance()
          .uploadClassesCover(new File(l.getCoverLocalUrl()))
          .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
              // Runs on subscribe, before the upload starts, so the loading view covers both the
              // upload and the chained save.
              view.showLoadingView();
            }
          })
          .flatMap(new Function<BaseExUrl, Observable<LiveInfoVO>>() {
            @Override
            public Observable<LiveInfoVO> apply(BaseExUrl baseExUrl) throws Exception {
              // The cover URL must be set here, before saveLive is built, because the save sends l
              // with this cover; flatMap makes the save start only after the upload emits.
              l.setCover(baseExUrl.getUrl());
              return TeacherApi.getInstance()
                  .saveLive(l);
            }
          })
          .as(bindLifecycle())
          .subscribe(new LoadingObserver<LiveInfoVO>(view.getContext()) {
            @Override
            public void onNext(LiveInfoVO store) {
              // The response only supplies activityId, which becomes l's id; passing l keeps every
              // field the caller set, including the uploaded cover.
              l.setId(store.getActivityId());
              view.showSucess(l);
            }
          });
    } else {
      // No local cover, so l is saved with whatever cover it already holds, and no explicit
      // showLoadingView call is made.
      TeacherApi.getInstance()
          .saveLive(l)
          .as(bindLifecycle())
          .subscribe(new LoadingObserver<LiveInfoVO>(view.getContext()) {
            @Override
            public void onNext(LiveInfoVO store) {
              l.setId(store.getActivityId());
              view.showSucess(l);
            }
          });
    }
  }


  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override
  public void saveLiveClasses(ClassVO c) {
    // Same rule as for rooms: a null or empty local path skips the cover upload.
    if (!TextUtils.isEmpty(c.getCoverLocalUrl())) {
      TeacherApi.getInstance()
          .uploadClassesCover(new File(c.getCoverLocalUrl()))
          .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
              view.showLoadingView();
            }
          })
          .flatMap(new Function<BaseExUrl, Observable<ClassVO>>() {
            @Override
            public Observable<ClassVO> apply(BaseExUrl baseExUrl) throws Exception {
              // The class cover is filled from the upload before saveLiveClasses is built, so the
              // saved class carries the new URL.
              c.setCover(baseExUrl.getUrl());
              return TeacherApi.getInstance()
                  .saveLiveClasses(c);
            }
          })
          .as(bindLifecycle())
          .subscribe(new LoadingObserver<ClassVO>(view.getContext()) {
            @Override
            public void onNext(ClassVO store) {
              // Only classesId is taken from the response; the caller's ClassVO, now carrying the
              // id, is what the view receives.
              c.setClassesId(store.getClassesId());
              view.showSucess(c);
            }
          });
    } else {
      TeacherApi.getInstance()
          .saveLiveClasses(c)
          .as(bindLifecycle())
          .subscribe(new LoadingObserver<ClassVO>(view.getContext()) {
            @Override
            public void onNext(ClassVO store) {
              c.setClassesId(store.getClassesId());
              view.showSucess(c);
            }
          });
    }
  }


  @Override
  public void delLive(LiveInfoVO l) {
    // The response body is not read; success alone makes the view receive the same LiveInfoVO that
    // was deleted.
    TeacherApi.getInstance()
        .delLive(l)
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<BaseVO>(view.getContext()) {
          @Override
          public void onNext(BaseVO baseVO) {
            view.showDelSucess(l);
          }
        });
  }

  @Override
  public void delLiveClasses(ClassVO c) {
    // As with rooms, the view gets the caller's ClassVO once the delete succeeds.
    TeacherApi.getInstance()
            .delLiveClasses(c)
            .as(bindLifecycle())
            .subscribe(new LoadingObserver<BaseVO>(view.getContext()) {
              @Override
              public void onNext(BaseVO baseVO) {
                view.showDelSucess(c);
              }
            });
  }
}
