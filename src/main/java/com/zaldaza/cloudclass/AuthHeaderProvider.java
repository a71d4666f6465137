/*
 * Decides for each request whether to attach session headers. The request's action name is taken
 * from its query and passed to isAuthRequired, and only when that returns true are the headers
 * from getAuthHeaders copied onto a rebuilt request. Requests without a query pass through
 * unchanged, so intercept never hands getFunctionName a null query.
 */
package com.zaldaza.cloudclass;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that adds the session headers to every request whose function needs them.
 * The function name of a request is its action, the bare first key of the query
 * ("teachingApi.html?checkLogin" gives "checkLogin").
 */
public abstract class AuthHeaderProvider implements Interceptor {

    /**
     * Headers of the current session. Throws while nobody is logged in, which fails the request
     * before it is sent.
     */
    protected abstract HashMap<String, String> getAuthHeaders() throws UserSessionException;

    /**
     * Receives the action name from getFunctionName; only asked about requests with a non-empty
     * query.
     */
    protected abstract boolean isAuthRequired(String requestFunctionName);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Static documents (no action in the query) are no call of the backend: they go as they are.
        String query = request.url().encodedQuery();
        if (query == null || query.isEmpty() || !isAuthRequired(getFunctionName(request.url()))) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : getAuthHeaders().entrySet()) {
            // OkHttp refuses null header values, so a header without value is left out.
            if (header.getValue() != null) {
                // header replaces any header of the same name that the request already had.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * The query up to the first "&" and before any "=".
     */
    static String getFunctionName(HttpUrl url) {
        // Expects a non-null query. Example: "checkLogin&page=2" gives "checkLogin", and
        // "id=5&x=1" gives "id".
        String query = url.encodedQuery();
        int end = query.indexOf('&');
        String first = end < 0 ? query : query.substring(0, end);
        int eq = first.indexOf('=');
        return eq < 0 ? first : first.substring(0, eq);
    }
}
