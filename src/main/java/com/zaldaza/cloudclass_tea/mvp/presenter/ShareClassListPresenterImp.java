/*
 * Loads the shared class list page by page, merging the public and private lists of each reply
 * into one accumulated list. The presenter owns the page counter and the list, and doBusiness
 * starts with a refresh. A refresh resets the page to 1, and the stored list is cleared when the
 * reply arrives. Each reply's data is appended, and the whole list is sent to the view.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.ShareClassesVO;
import com.zaldaza.cloudclass_tea.mvp.contract.ShareClassListContract;

import java.util.ArrayList;
import java.util.List;

public class ShareClassListPresenterImp extends SBasePresenter<ShareClassListContract.ShareClassListView> implements ShareClassListContract.Presenter {
    /**
     * Page size sent with every request and used to decide whether more pages exist.
     */
    private final int limit = 10;
    private List<ClassVO> items = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and grows by one after each successful reply.
     */
    private int page = 1;

    public static ShareClassListContract.Presenter create(){
        return new ShareClassListPresenterImp();
    }

    @Override
    public void doBusiness() {
        loadData(true);
    }

    @Override
    public void processExtraData(Bundle extra) {

    }

    @Override
    public void registerNotification() {

    }

    @Override
    public void notification(String id, Object data) {

    }

    @Override
    public void loadData(boolean refresh) {
        // The page is reset before the request, but the list is cleared only when the reply
        // arrives, so a failed refresh keeps the old items.
        if (refresh) {
            page = 1;
        }
        TeacherApi.getInstance().getShareClasses(page, limit).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (refresh) {
                    view.setHasMore(true);
                }
            }
        }).as(bindLifecycle()).subscribe(new LoadingObserver<ShareClassesVO>(view.getContext()) {
            @Override
            public void onNext(ShareClassesVO shareClassesVO) {
                onShareClassesLoaded(shareClassesVO);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.setPullLoadMoreCompleted();
            }

            private void onShareClassesLoaded(ShareClassesVO shareClass) {
                // Without a refresh, replies append, so each page is added after the previous
                // ones.
                if (refresh) items.clear();

                if (shareClass.getPublicList() != null) {
                    items.addAll(shareClass.getPublicList());
                }
                if (shareClass.getPrivateList() != null) {
                    items.addAll(shareClass.getPrivateList());
                }

                view.setNewData(items);

                // Advanced only on success, so a failed load retries the same page next time.
                page++;

                // Only the private list decides paging: with limit 10, a private list of 4 ends
                // paging whatever the public list holds, and a null private list leaves hasMore
                // on.
                if (shareClass.getPrivateList() != null && shareClass.getPrivateList().size() < limit) {
                    view.setHasMore(false);
                }

                view.setPullLoadMoreCompleted();
            }
        });
    }
}
