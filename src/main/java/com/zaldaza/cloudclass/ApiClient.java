/*
 * Sends signed POST requests to a fixed API host over OkHttp. post builds the request through
 * buildRequest, which fills in path parameters, appends an encoded query string and adds the
 * gateway headers (date, timestamp, nonce, key, content type and body MD5). It then has ApiSigner
 * sign the method, headers, path and parameters, and adds the signature last. The call runs
 * synchronously on the caller's thread, and its result reaches the supplied Callback before post
 * returns. One instance, holding a single OkHttpClient, is shared through getInstance.
 */
package com.zaldaza.cloudclass;

import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Callback;
import okhttp3.Call;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.zaldaza.cloudclass_tea.api.ApiUrl;

public class ApiClient {
    /**
     * Created eagerly when the class loads, so getInstance normally finds it already set and
     * returns it directly.
     */
    static ApiClient instance = new ApiClient();
    static Object lock = new Object();
    String scheme = "http://";
    OkHttpClient httpClient;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        scheme = "https://";
        // default certificate and hostname verification
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // While the server setting is set, the gateway host is that server, as for RetrofitProvider.
        String server = System.getProperty(ApiUrl.SERVER_SETTING);
        if (server != null) {
            // The interceptor sends every request to the configured server. The property is read
            // once, when the singleton is built, so later changes to it do not affect this client.
            builder.addInterceptor(RetrofitProvider.toServer(HttpUrl.parse(server)));
        }
        httpClient = builder.build();
    }

    public void post(String path, Map<String, String> pathParams, Map<String, String> querys, byte[] body,
                     Map<String, String> headers, Callback callback) {

        // form is always null on this path, so the body bytes alone decide whether a Content-MD5
        // header is added.
        Request request = buildRequest(scheme, "POST", "dm-51.data.aliyun.com", path, pathParams,
                querys, null, body, "application/octet-stream; charset=UTF-8",
                "application/json; charset=UTF-8", headers);
        Call call = httpClient.newCall(request);
        try {
            // execute blocks until the response arrives. onResponse sits inside the try, so an
            // IOException thrown by the callback itself, for example while it reads the body, is
            // also routed to onFailure.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }

    }

    /**
     * Build Request
     *
     * @param scheme      prepared scheme
     * @param method      prepared method
     * @param host        prepared host
     * @param path        prepared path
     * @param pathParams  prepared pathParams
     * @param querys      prepared querys
     * @param form        prepared form
     * @param body        prepared body
     * @param contentType prepared contentType
     * @param accept      prepared accept
     * @param headers     prepared headers
     */
    private Request buildRequest(String scheme, String method, String host, String path, Map<String, String> pathParams,
                                     Map<String, String> querys, Map<String, String> form, byte[] body,
                                     String contentType, String accept, Map<String, String> headers) {
        // Each "[key]" token is replaced by its value, so "/v1/[id]" with id=7 becomes "/v1/7";
        // the replaced path is also the one that gets signed.
        path = replacePathParams(path, pathParams);
        StringBuilder url = new StringBuilder();
        url.append(scheme);
        url.append(host);
        url.append(path);
        if (null != querys && querys.size() > 0) {
            url.append("?");
            // Query values are URL-encoded here but signed unencoded by ApiSigner.
            url.append(ApiClient.getInstance().buildQuery(querys));
        }
        if (headers == null) {
            // A new map is made when the caller passes null; a map the caller passes is changed in
            // place with every generated header.
            headers = new HashMap<String, String>();
        }
        Date now = new Date();
        SimpleDateFormat df;
        // Locale.US keeps the day and month names in English whatever the device language, and the
        // zone is fixed to GMT.
        df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = df.format(now);
        headers.put("Date", time);
        // The millisecond epoch time and a random UUID make the signed headers of each request
        // unique.
        headers.put("X-Ca-Timestamp", String.valueOf(now.getTime()));
        headers.put("X-Ca-Nonce", UUID.randomUUID().toString());
        headers.put("User-Agent", "ALIYUN-ANDROID-DEMO");
        headers.put("Host", host);
        headers.put("X-Ca-Key", "YOUR_APP_KEY");
        headers.put("CA_VERSION", "1");
        headers.put("Content-Type", contentType);
        headers.put("Accept", accept);
        RequestBody requestBody = null;
        // Form parameters take precedence over body bytes. Only a non-empty body with no form gets
        // a Content-MD5 header, which then becomes part of the string to sign.
        if (form != null && form.size() > 0) {
            requestBody = RequestBody.create(MediaType.parse(contentType), buildQuery(form));
        } else {
            if (null != body && body.length > 0) {
                requestBody = RequestBody.create(MediaType.parse(contentType), body);
                headers.put("Content-MD5", md5Base64(body));
            }
        }
        // This must run after every X-Ca- and content header is in place, because the signer reads
        // them; it also adds X-Ca-Signature-Headers to this map. The signature is added
        // afterwards, so it is not one of the signed headers.
        String signature = ApiSigner.sign(method, headers, path, querys, form);
        headers.put("X-Ca-Signature", signature);
        // For a HashMap, replacing the values of existing keys does not change the key set, so
        // updating the map during this loop is allowed. Each non-empty value is turned into bytes
        // with defaultCharset and decoded back with responseCharset.
        Iterator<String> iter = headers.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = headers.get(key);
            if (null != value && value.length() > 0) {
                byte[] bytes = value.getBytes(Charsets.defaultCharset);
                value = new String(bytes, Charsets.responseCharset);
                headers.put(key, value);
            }
        }
        Headers okhttpHeaders = Headers.of(headers);

        Request.Builder builder = new Request.Builder().method(method, requestBody).
                url(url.toString()).headers(okhttpHeaders);
        return builder.build();
    }

    /**
     * Joins entries as key=value with "&", in map iteration order. Keys are appended as they are,
     * and values are URL-encoded with defaultCharset, so {q="a b"} gives "q=a+b". A null or empty
     * map gives "".
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null && params.size() > 0) {
            boolean isFirst = true;
            for (String key : params.keySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append("&");
                }
                try {
                    stringBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key), Charsets.defaultCharset.displayName()));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * replace pathParams to path
     *
     * @param path   previous path
     * @param params pathParams
     * @return after replacing path
     */
    private String replacePathParams(String path, Map<String, String> params) {
        // Null means there are no path parameters, and the path is returned unchanged.
        if (null == params) {
            return path;
        }
        for (String key : params.keySet()) {
            path = path.replace("[" + key + "]", params.get(key));
        }
        return path;
    }

    private String md5Base64(byte[] bytes) {
        if (null == bytes) {
            throw new IllegalArgumentException("bytes can not be null");
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(bytes);
                // Base64.DEFAULT ends its output with a line break. A 16-byte MD5 digest encodes
                // to 24 characters plus "\n", so copying the first 24 bytes keeps exactly the
                // encoded digest.
                byte[] result = android.util.Base64.encode(md5.digest(), android.util.Base64.DEFAULT);
                byte[] tmp = new byte[24];

                for (int i = 0; i < 24; ++i) {
                    tmp[i] = result[i];
                }

                return new String(tmp, Charsets.defaultCharset);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException("unknown algorithm MD5");
            }
        }
    }

}
