package com.zaldaza.cloudclass;

import android.util.Log;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit of one base url: OkHttp with the session-header interceptor, replies parsed
 * by fastjson (models, JSONObject; ResponseBody stays raw), and services returning RxJava 2
 * Observables that run the call on the subscribing thread.
 */
public class RetrofitProvider {
    private static final String TAG = "RetrofitProvider";

    private RetrofitProvider() {
    }

    /**
     * @param logRequests    logs each request's method, url and reply code
     * @param baseUrl        must end with "/"
     * @param headerProvider adds the auth headers to the requests that need them
     */
    public static Retrofit createRetrofit(boolean logRequests, String baseUrl, AuthHeaderProvider headerProvider) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .addInterceptor(headerProvider);
        if (logRequests) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
