/*
 * Presents the resources under one knowledge point and lets the teacher open or close that point.
 * processExtraData must run first to take the KnowVO from the bundle, because doBusiness,
 * onRefresh and switchKnow all read it. onRefresh fills the shared items list and hands it to the
 * view, and an "update_res" notification later patches that list in place. isClose mirrors the
 * point's status and is flipped by switchKnow.
 */
package com.zaldaza.univ_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.book.model.EBook;
import com.zaldaza.android.model.Attach;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.model.KnowResInfo;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.android.model.MultiTypeItems;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.resource.model.ResData;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.mvp.presenter.SBasePresenter;
import com.zaldaza.univ_tea.mvp.contract.KnowResContract;
import com.zaldaza.univ_tea.util.UnivApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:知识点下的所有资源!
 *
 */

public class KnowResPresentImpl extends SBasePresenter<KnowResContract.KnowResView> implements KnowResContract.Presenter {
  private KnowVO know;
  private List<EBook> eBookList = new ArrayList<>();
  private MultiTypeItems items = new MultiTypeItems();

  /**
   * True when the knowledge point's status is "0". It is set in doBusiness and inverted after each
   * successful switch.
   */
  private boolean isClose;

  @Override
  public void registerNotification() {
    NotificationCenter.getInstance().addObserver("update_res", this);
  }


  @Override
  public void doBusiness() {
    onRefresh();
    isClose = know.getStatus().equals("0");
    view.switchKnowStatus(isClose);

  }

  @Override
  public void processExtraData(Bundle bundle) {
    know = bundle.getParcelable("know_res");
  }

  @Override
  public void notification(String indentifier, Object obj) {
    switch (indentifier) {
      case "update_res":
        ResData res = (ResData) obj;
        // Finds the existing entry through indexOf, so matching depends on ResData's equality; an
        // update for an item that is not currently listed is ignored.
        int index = items.indexOf(res);
        if (index == -1) {
          return;
        }
        items.set(index, res);
        // Refreshes only the replaced position instead of resetting the whole list.
        view.notifyItemChanged(index);
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Cleared before the request so the merged results replace the previous load instead of being
    // appended to it.
    items.clear();

    TeacherApi.getInstance()
        .getKnowResources(know.getPlanclassesId(), know.getClassesId(), know.getKnowId())
        .flatMap(new Function<KnowResInfo, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> apply(final KnowResInfo knowResInfo) throws Exception {
            return loadResources(knowResInfo);
          }

          public Observable<Boolean> loadResources(KnowResInfo knowResInfo) throws Exception {
            // Zips the resource list request with the attachment list, using an empty list when
            // the info has none, so the merge runs once both values are available.
            return Observable.zip(TeacherApi.getInstance().getResDataList(knowResInfo.getResUrl()),
                Observable.just(knowResInfo.getAttachUrl() == null ? new ArrayList<Attach>() : knowResInfo.getAttachUrl()), new BiFunction<List<ResData>, List<Attach>, Boolean>() {
                  @Override
                  public Boolean apply(List<ResData> resDataList, List<Attach> attaches) throws Exception {
                    return mergeItems(resDataList, attaches);
                  }

                  public Boolean mergeItems(List<ResData> resDataList, List<Attach> attaches) throws Exception {
                    items.addAll(resDataList);
                    // A missing attachment list is passed through as an empty list. Resources
                    // are always added before attachments.
                    if (attaches != null) {
                      items.addAll(attaches);
                    }
                    return true;
                  }
                });
          }
        })
        .compose(RxTransformers.applySchedulers())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable o) throws Exception {
            // Shows the refresh indicator as soon as the chain is subscribed, before any network
            // result arrives.
            view.setRefreshing(true);
          }
        })
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<Boolean>(view.getContext()) {

          @Override
          public void onNext(Boolean aBoolean) {
            onRefreshDone(aBoolean);
          }

          public void onRefreshDone(Boolean aBoolean) {
            view.setRefreshing(false);
            // Passes the presenter's own items object, which is the same one getItems returns.
            view.setItemsData(items);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Stops the indicator on failure as well; the items cleared at the start are not
            // passed to the view again.
            view.setRefreshing(false);
          }
        });
  }

  @Override
  public void switchKnow() {
    UnivApiManager.getService()
        .switchKnow(know.getPlanclassesId(), know.getClassesId(),
            know.getKnowId(), isClose?1:0)
        .compose(RxTransformers.responseTransformer())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<BaseVO>(view.getContext()) {
          @Override
          public void onNext(BaseVO baseVO) {
            onSwitchDone(baseVO);
          }

          public void onSwitchDone(BaseVO baseVO) {
            // The state changes only after the server call succeeds; other observers then receive
            // the updated KnowVO under "updateKnow".
            isClose = !isClose;
            know.setStatus(isClose?"0":"1");
            NotificationCenter.getInstance().notifyObservers("updateKnow", know);
            view.switchKnowStatus(isClose);
          }
        });
  }

  @Override
  public List<EBook> eBookList() {
    return eBookList;
  }

  @Override
  public KnowVO getUnivKnow() {
    return know;
  }

  @Override
  public MultiTypeItems getItems() {
    return items;
  }

}
