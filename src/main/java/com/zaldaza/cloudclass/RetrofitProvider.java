/*
 * Assembles a Retrofit on an OkHttp client. The given AuthHeaderProvider interceptor always runs
 * first. When a system property names a server, a host-redirecting interceptor runs next, and an
 * optional request logger runs last. Interceptors run in the order they are added, so the redirect
 * sees requests that already carry the auth headers, and the logger prints the final, possibly
 * redirected url.
 */
package com.zaldaza.cloudclass;

import android.util.Log;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.zaldaza.cloudclass_tea.api.ApiUrl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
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
    /** Hosts that RxService names in absolute urls (the exam service, the face search), and ApiClient's OCR gateway. */
    private static final List<String> FIXED_HOSTS = Arrays.asList("exam.service.example", "aip.baidubce.com", "dm-51.data.aliyun.com");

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
        // The property is read on each createRetrofit call, so setting or clearing it later does
        // not change a Retrofit that was already built.
        String server = System.getProperty(ApiUrl.SERVER_SETTING);
        if (server != null) {
            client.addInterceptor(toServer(HttpUrl.parse(server)));
        }
        if (logRequests) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Logging after proceed lets the line include the reply code; a request that
                    // throws produces no log line.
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

    /**
     * While the setting ApiUrl.SERVER_SETTING names a server, requests to the fixed hosts go to
     * its scheme, host and port; path and query stay.
     */
    static Interceptor toServer(final HttpUrl server) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Hosts are matched by exact name, so a subdomain of a listed host is not
                // redirected.
                if (!FIXED_HOSTS.contains(url.host())) {
                    return chain.proceed(request);
                }
                HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(target).build());
            }
        };
    }
}
