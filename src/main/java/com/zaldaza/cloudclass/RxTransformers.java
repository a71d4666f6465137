package com.zaldaza.cloudclass;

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

/**
 * Stream helpers that turn server responses into values or typed errors, move work between
 * threads, and tie subscriptions to a lifecycle.
 */
public class RxTransformers {


    /**
     * 取消订阅，
     * 使回调在任何调用都会刷新UI的地方都不会执行，
     * 防止内存泄露问题
     */
    public static void dispose(Disposable disposable) {
        // Null and already-disposed handles are ignored, so teardown code may call this
        // repeatedly.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * observable/ flowable sub_Thread to mainThread
     */
    public static <T> StreamTransformer<T, T> applySchedulers() {
        return RxTransformers::applySchedulersImpl;
    }

    /**
     * Subscription work runs on the background scheduler and results arrive on the main thread, so
     * subscribers may touch views.
     */
    private static StreamSource applySchedulersImpl(ObservableStream upstream) {
        return upstream.subscribeOn(WorkSchedulers.background())
                .unsubscribeOn(WorkSchedulers.background())
                .subscribeOn(UiSchedulers.mainThread())
                .observeOn(UiSchedulers.mainThread());
    }

    /**
     * compose(completableSchedulers())
     */
    public static CompletionTransformer completableSchedulers() {
        return RxTransformers::applyCompletableSchedulers;
    }

    /**
     * Both subscription and callbacks stay on the background scheduler, so completion handlers
     * must not update views.
     */
    private static CompletionSource applyCompletableSchedulers(Completion upstream) {
        return upstream
                .subscribeOn(WorkSchedulers.background())
                .observeOn(WorkSchedulers.background());
    }

    public static <T extends BaseVO> Function<T, StreamSource<T>> checkStateMapper() {
        return RxTransformers::checkState;
    }

    private static StreamSource checkState(BaseVO t) throws Exception {
        // Checked before the switch, because switching on a null string throws
        // NullPointerException.
        if (TextUtils.isEmpty(t.getState())) {
            return ObservableStream.error(new EmptyResultException());
        }
        // 根据返回的状态码转换为对应的异常
        switch (t.getState()) {
            case "0":
            case "-1":
                return ObservableStream.error(new ResultErrorException(t.getMess()));
            case "-9":
                return ObservableStream.error(new NoLoginException(t.getMess()));
            case "2048":
                return ObservableStream.error(new ExtraStateException(t.getMess()));
            // Any other state, e.g. "1", passes the object through unchanged.
            default:
                return ObservableStream.just(t);
        }
    }

    public static <T extends BaseVO> StreamTransformer<T, T> responseTransformer() {
        return RxTransformers::unwrapResponse;
    }

    private static StreamSource unwrapResponse(ObservableStream o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .compose(RxTransformers.applySchedulers());
    }

    public static <T> StreamTransformer<BaseList<T>, List<T>> listTransformer() {
        return RxTransformers::unwrapList;
    }

    /**
     * No schedulers here; use listResponseTransformer when the result must land on the main
     * thread.
     */
    private static StreamSource unwrapList(ObservableStream o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .flatMap(RxTransformers::extractList);
    }

    private static StreamSource extractList(BaseList baseList1) throws Exception {

        // A null list is an error, but an empty list is emitted as a normal value.
        if (baseList1.getList() == null) {
            return ObservableStream.error(new EmptyResultException());
        }
        return ObservableStream.just(baseList1.getList());
    }

    public static <T> StreamTransformer<BaseList<T>, List<T>> listResponseTransformer() {
        return RxTransformers::applyListResponse;
    }

    private static StreamSource applyListResponse(ObservableStream o) {
        return o.compose(RxTransformers.listTransformer())
                .compose(RxTransformers.applySchedulers());
    }

    public static <T> StreamTransformer<BaseData<T>, T> dataTransformer() {
        return RxTransformers::applyData;
    }

    private static StreamSource applyData(ObservableStream o) {
        return o.flatMap(RxTransformers.checkStateMapper())
                .flatMap(RxTransformers::extractData);
    }

    private static StreamSource extractData(BaseData t) throws Exception {
        if (t.getData() == null) {
            return ObservableStream.error(new EmptyResultException());
        }
        return ObservableStream.just(t.getData());
    }

    public static <T> StreamTransformer<BaseData<T>, T> dataResponseTransformer() {
        return RxTransformers::applyDataResponse;
    }

    private static StreamSource applyDataResponse(ObservableStream o) {
        return o.compose(RxTransformers.dataTransformer())
                .compose(applySchedulers());
    }

    public static <T> DisposeConverter<T> bindToLifecycle(Context context) {
        LifecycleOwner lifecycleOwner = findLifecycleOwner(context);
        return bindToLifecycle(lifecycleOwner);
    }

    /**
     * Unwraps ContextWrapper layers until a LifecycleOwner is found. A context that neither is one
     * nor wraps one ends in a ClassCastException.
     */
    private static LifecycleOwner findLifecycleOwner(Context context) {
        while (!(context instanceof LifecycleOwner)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (LifecycleOwner) context;
    }

    /**
     * Streams converted with this are disposed when the owner reaches ON_DESTROY.
     */
    public static <T> DisposeConverter<T> bindToLifecycle(LifecycleOwner owner) {
        return AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY));
    }

}
