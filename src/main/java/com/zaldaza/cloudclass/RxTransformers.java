/*
 * Supplies reusable RxJava pieces for server responses: thread switching, conversion of a BaseVO
 * state code into typed errors, and unwrapping of list or data payloads. The response,
 * list-response and data-response transformers each run checkState through flatMap first, then
 * unwrap where needed, then apply applySchedulers, so errors are mapped before the switch to the
 * main thread. listTransformer and dataTransformer leave threading to the caller. The lifecycle
 * helpers dispose a subscription when the owning LifecycleOwner reaches ON_DESTROY.
 */
package com.zaldaza.cloudclass;

import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.AutoDispose;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.CompletableTransformer;
import io.reactivex.CompletableSource;
import io.reactivex.Completable;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.zaldaza.android.model.BaseData;
import com.zaldaza.android.model.BaseList;
import com.zaldaza.android.model.BaseVO;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class RxTransformers {


    /**
     * 取消订阅，
     * 使回调在任何调用都会刷新UI的地方都不会执行，
     * 防止内存泄露问题
     */
    public static void dispose(Disposable disposable) {
        // Null or already disposed handles are ignored, so teardown code can call this without
        // checking first.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * observable/ flowable sub_Thread to mainThread
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return RxTransformers::applySchedulersImpl;
    }

    private static ObservableSource applySchedulersImpl(Observable upstream) {
        // In RxJava the subscribeOn closest to the source decides where subscription runs, which
        // here is the io scheduler. Disposal also runs on io, and results are delivered on the
        // main thread.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * compose(completableSchedulers())
     */
    public static CompletableTransformer completableSchedulers() {
        return RxTransformers::applyCompletableSchedulers;
    }

    private static CompletableSource applyCompletableSchedulers(Completable upstream) {
        // Both subscription and completion run on io, so a caller that touches views afterwards
        // needs its own observeOn.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static <T extends BaseVO> Function<T, ObservableSource<T>> checkStateMapper() {
        return RxTransformers::checkState;
    }

    private static ObservableSource checkState(BaseVO t) throws Exception {
        // A null or empty state is treated as no result at all.
        if (TextUtils.isEmpty(t.getState())) {
            return Observable.error(new EmptyResultException());
        }
        // 根据返回的状态码转换为对应的异常
        switch (t.getState()) {
            // The listed states end the stream with an error that carries the server message. Any
            // other state, such as "1", passes the object through unchanged.
            case "0":
            case "-1":
                return Observable.error(new ResultErrorException(t.getMess()));
            case "-9":
                return Observable.error(new NoLoginException(t.getMess()));
            case "2048":
                return Observable.error(new ExtraStateException(t.getMess()));
            default:
                return Observable.just(t);
        }
    }

    public static <T extends BaseVO> ObservableTransformer<T, T> responseTransformer() {
        return RxTransformers::unwrapResponse;
    }

    private static ObservableSource unwrapResponse(Observable o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .compose(RxTransformers.applySchedulers());
    }

    public static <T> ObservableTransformer<BaseList<T>, List<T>> listTransformer() {
        return RxTransformers::unwrapList;
    }

    private static ObservableSource unwrapList(Observable o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .flatMap((Function<BaseList, ObservableSource>) RxTransformers::extractList);
    }

    private static ObservableSource extractList(BaseList baseList1) throws Exception {

        // Only a null list is rejected; an empty list is still emitted as one item.
        if (baseList1.getList() == null) {
            return Observable.error(new EmptyResultException());
        }
        return Observable.just(baseList1.getList());
    }

    public static <T> ObservableTransformer<BaseList<T>, List<T>> listResponseTransformer() {
        return RxTransformers::applyListResponse;
    }

    private static ObservableSource applyListResponse(Observable o) {
        return o.compose(RxTransformers.listTransformer())
                .compose(RxTransformers.applySchedulers());
    }

    public static <T> ObservableTransformer<BaseData<T>, T> dataTransformer() {
        return RxTransformers::applyData;
    }

    private static ObservableSource applyData(Observable o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .flatMap((Function<BaseData, ObservableSource>) RxTransformers::extractData);
    }

    private static ObservableSource extractData(BaseData t) throws Exception {
        // A null payload ends the stream with EmptyResultException; any non-null data is emitted
        // as the single item.
        if (t.getData() == null) {
            return Observable.error(new EmptyResultException());
        }
        return Observable.just(t.getData());
    }

    public static <T> ObservableTransformer<BaseData<T>, T> dataResponseTransformer() {
        return RxTransformers::applyDataResponse;
    }

    private static ObservableSource applyDataResponse(Observable o) {
        return o.compose(RxTransformers.dataTransformer())
                .compose(applySchedulers());
    }

    public static <T> AutoDisposeConverter<T> bindToLifecycle(Context context) {
        LifecycleOwner lifecycleOwner = findLifecycleOwner(context);
        return bindToLifecycle(lifecycleOwner);
    }

    /**
     * Walks down ContextWrapper base contexts until it reaches a LifecycleOwner. The context must
     * be a LifecycleOwner or wrap one, because a context that is neither fails the cast.
     */
    private static LifecycleOwner findLifecycleOwner(Context context) {
        while (!(context instanceof LifecycleOwner)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (LifecycleOwner) context;
    }

    public static <T> AutoDisposeConverter<T> bindToLifecycle(LifecycleOwner owner) {
        // AutoDispose disposes the stream when the owner reaches ON_DESTROY, so no more callbacks
        // arrive after the screen is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY));
    }

}
