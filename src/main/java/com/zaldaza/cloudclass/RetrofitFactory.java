/*
 * Creates Retrofit service proxies and keeps one Retrofit instance per base URL in a static map,
 * so repeated calls for the same URL share it. Each new instance gets a header provider that
 * builds login headers from App and exempts only the checkLogin method from needing them.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.util.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

public class RetrofitFactory {

    private static Map<String,Retrofit> retrofitCache = new HashMap<String, Retrofit>();

    private static final Set<String> unauthenticatedMethods = new HashSet<String>(){
        {
            add("checkLogin");
        }
    };
    public static <S> S createService(Class<S> cls, String url){
        // The cache key is the exact URL string, so URLs that differ only by a trailing slash
        // build separate instances.
        Retrofit retrofit = retrofitCache.get(url);
        if (retrofit == null) {
            retrofit = RetrofitProvider.createRetrofit(false, url,
                    new AuthHeaderProvider() {
                        String version ;

                        @Override
                        protected HashMap<String, String> getAuthHeaders()
                                throws UserSessionException {
                            // Throws UserSessionException when App reports no login, so no headers
                            // are built without a session.
                            if (!App.me().isLogin())
                                throw new UserSessionException();
                            HashMap<String, String> headers = new HashMap<>();   // 设置请求头参数
                            headers.put("userId", App.me().getUserId());
                            headers.put("token", App.me().getToken());
                            // The channel id is fetched once per provider, which means once per
                            // cached URL, and is reused for every later request.
                            if (version == null) {
                                version = CommonUtils.getChannelId();
                            }
                            headers.put("ver", version);
                            headers.put("role", "t");
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }

                        @Override
                        protected boolean isAuthRequired(String requestFunctionName) {
                            return !unauthenticatedMethods.contains(requestFunctionName);
                        }
                    });
            retrofitCache.put(url,retrofit);
        }
        // Each call returns a new proxy made from the cached instance; only the Retrofit object is
        // shared.
        return retrofit.create(cls);
    }
}
