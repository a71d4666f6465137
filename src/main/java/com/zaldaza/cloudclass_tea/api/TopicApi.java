/*
 * Bridges the topic requests of the older screens to the RxJava 1 types they consume. getUrls and
 * getTopic build RxJava 2 chains on TeacherApi and wrap them with toV1, so each chain is only
 * subscribed when an RxJava 1 subscriber subscribes, and unsubscribing disposes it. request
 * instead posts a form through a Retrofit service on TeacherApi's base URL and answers through
 * callbacks on the main thread. The class keeps no state besides its single instance.
 */
package com.zaldaza.cloudclass_tea.api;

import com.alibaba.fastjson.JSONObject;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.cloudclass.RetrofitFactory;
import com.zaldaza.cloudclass_tea.model.GetUrl;
import com.zaldaza.cloudclass_tea.model.TopicVO;
import com.zaldaza.zybaseandroid.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Topic requests of the older topic screens, which still use RxJava 1. The requests themselves go
 * through TeacherApi and the app's Retrofit (RxJava 2); the results are handed over as RxJava 1
 * Observables or through callbacks.
 */
public class TopicApi {

    /**
     * Posts a form to any action path of the site, e.g. "teachingApi.html?saveTopicComment".
     */
    interface ActionService {
        @FormUrlEncoded
        @POST
        io.reactivex.Observable<JSONObject> post(@Url String action, @FieldMap Map<String, String> params);
    }

    /**
     * Created on the first getInstance call; the method is synchronized, so two threads racing on
     * that first call still share one object.
     */
    private static TopicApi instance;

    private TopicApi() {
    }

    public static synchronized TopicApi getInstance() {
        if (instance == null) {
            instance = new TopicApi();
        }
        return instance;
    }

    /**
     * Where the topics of one class and knowledge point are found, one GetUrl (url and backUpUrl)
     * per topic. Emits one list, then completes.
     */
    public Observable<List<GetUrl>> getUrls(String classId, String knowId) {
        // No plan class is known here; an empty value keeps the form field present.
        io.reactivex.Observable<List<GetUrl>> source = TeacherApi.getInstance()
                .getTopicList("", classId, null, knowId)
                .map(this::toGetUrls);
        // toV1 subscribes the RxJava 2 chain once per RxJava 1 subscriber, so subscribing twice
        // runs the chain twice.
        return toV1(source);
    }

    /**
     * Copies url and backUpUrl of each TopicUrl in order, so 3 topics in give 3 GetUrls out at the
     * same positions; a null list gives an empty list rather than null.
     */
    private List<GetUrl> toGetUrls(List<TopicUrl> topicUrls) {
        List<GetUrl> urls = new ArrayList<>();
        if (topicUrls != null) {
            for (TopicUrl topicUrl : topicUrls) {
                GetUrl url = new GetUrl();
                url.setUrl(topicUrl.getUrl());
                url.setBackUpUrl(topicUrl.getBackUpUrl());
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * Fetches the topic JSON at url, or at backUpUrl when that fails. Both URLs go through
     * ApiUrl.resolveUrl, so relative paths work. An error is passed on when both fail.
     */
    public Observable<TopicVO> getTopic(GetUrl url) {
        TeacherApi api = TeacherApi.getInstance();
        // Any error of the first fetch switches to the backup. The map sits after
        // onErrorResumeNext, so a reply that fails to convert to TopicVO is passed on as an error
        // without trying backUpUrl.
        io.reactivex.Observable<TopicVO> source = api.fetchOssJson(ApiUrl.resolveUrl(url.getUrl()))
                .onErrorResumeNext(api.fetchOssJson(ApiUrl.resolveUrl(url.getBackUpUrl())))
                .map(json -> json.toJavaObject(TopicVO.class));
        return toV1(source);
    }

    /**
     * Posts params to the action path with the session's auth headers. ok receives the reply as a
     * fastjson JSONObject, fail the Throwable; both are called on the main thread, and exactly one
     * of them is called.
     */
    public void request(String action, Map<String, String> params, final ResultCallback ok, final ResultCallback fail) {
        // A new service is built on each call, so nothing is reused between requests.
        ActionService service = RetrofitFactory.createService(ActionService.class, TeacherApi.getBaseUrl());
        // The network call runs on the io scheduler and both callbacks on the main thread, so ok
        // and fail may touch views.
        service.post(action, params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // A null callback just drops that outcome.
                    if (ok != null) ok.onResult(reply);
                }, throwable -> {
                    if (fail != null) fail.onResult(throwable);
                });
    }

    /**
     * Bridges an RxJava 2 Observable to RxJava 1. Unsubscribing disposes the source, and nothing
     * more is delivered after that.
     */
    private static <T> Observable<T> toV1(final io.reactivex.Observable<T> source) {
        // call runs once per RxJava 1 subscriber, and each gets its own subscription to source.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                final Disposable disposable = source.subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        // The isUnsubscribed checks keep a subscriber that has left from receiving
                        // any further item, error or completion.
                        if (!subscriber.isUnsubscribed()) subscriber.onNext(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!subscriber.isUnsubscribed()) subscriber.onError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
                    }
                });
                // Ties the RxJava 2 Disposable to the RxJava 1 subscription, so unsubscribe
                // cancels the source.
                subscriber.add(Subscriptions.create(disposable::dispose));
            }
        });
    }
}
