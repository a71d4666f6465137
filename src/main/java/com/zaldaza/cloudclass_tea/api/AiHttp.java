/*
 * Wraps a Retrofit service for the AI host. The constructor builds the service against
 * ApiUrl.aiBaseUrl, setBaseUrl can rebuild it against another host, and fetchFaceToken sends the
 * face-token request through the shared response transformer before callers subscribe.
 */
package com.zaldaza.cloudclass_tea.api;

import com.zaldaza.android.model.BaseData;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.RetrofitFactory;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.model.FaceToken;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

public class AiHttp {
    public static AiHttp getInstance() {
        return AiHttp.SingletonHolder.INSTANCE;
    }

    private AiHttp.Service apiService;

    public AiHttp() {
        setBaseUrl(ApiUrl.aiBaseUrl);
    }

    /**
     * Replaces the service object outright, so later calls use the new host while Observables
     * obtained earlier keep the old one.
     */
    public void setBaseUrl(String baseUrl) {
        this.apiService = RetrofitFactory.createService(AiHttp.Service.class, baseUrl);
    }

    public Observable<FaceToken> fetchFaceToken() {
        return this.apiService.getFaceToken()
                .compose(RxTransformers.responseTransformer());
    }

    /**
     * The holder class defers creating INSTANCE until getInstance first reads it, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final AiHttp INSTANCE = new AiHttp();
    }

    interface Service {
        @GET("aiApi.html?getFaceToken")
        Observable<FaceToken> getFaceToken();
        @FormUrlEncoded
        @GET("aiApi.html?checkAuth")
        Observable<BaseData<Map<String,Long>>> checkAuth();
    }
}
