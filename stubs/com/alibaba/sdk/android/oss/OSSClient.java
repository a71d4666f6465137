// Stand-in for Aliyun OSS Android SDK's OSSClient (oss-android-sdk, not served): uploads an object
// with an HTTP PUT (OkHttp) to <endpoint>/<bucket>/<key>, path-style, so any server on the
// endpoint (e.g. a local replacement) can store it. Requests carry the STS token and an OSS-style
// signature. Asynchronous calls run on a pool of maxConcurrentRequest threads and report to their
// callback on the main thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient implements OSS {
    private final HttpUrl endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final int maxErrorRetry;
    private final OkHttpClient httpClient;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        String url = endpoint.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Endpoint is not a valid URL: " + endpoint);
        }
        this.endpoint = parsed;
        this.credentialProvider = credentialProvider;
        ClientConfiguration configuration = conf != null ? conf : new ClientConfiguration();
        this.maxErrorRetry = Math.max(0, configuration.getMaxErrorRetry());
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(configuration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentRequest()));
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        ClientException lastError = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            try {
                return execute(request);
            } catch (IOException e) {
                lastError = new ClientException("Upload of " + request.getObjectKey() + " failed: " + e.getMessage(), e);
            }
        }
        throw lastError;
    }

    /**
     * Unlike the SDK, whose asyncPutObject returns an OSSAsyncTask that can be cancelled or waited
     * on, this method returns nothing, and an upload cannot be cancelled once it is queued.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result = null;
                ClientException clientException = null;
                ServiceException serviceException = null;
                try {
                    result = putObject(request);
                } catch (ClientException e) {
                    clientException = e;
                } catch (ServiceException e) {
                    serviceException = e;
                }
                if (completedCallback == null) {
                    return;
                }
                final PutObjectResult finalResult = result;
                final ClientException finalClientException = clientException;
                final ServiceException finalServiceException = serviceException;
                // The result goes to the main thread here; the SDK runs its completion callback on
                // a background thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            completedCallback.onSuccess(request, finalResult);
                        } else {
                            completedCallback.onFailure(request, finalClientException, finalServiceException);
                        }
                    }
                });
            }
        });
    }

    private PutObjectResult execute(final PutObjectRequest request) throws IOException, ServiceException {
        final byte[] data = request.getUploadData() != null ? request.getUploadData() : new byte[0];
        String key = request.getObjectKey();
        String contentType = URLConnection.guessContentTypeFromName(key);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        final MediaType mediaType = MediaType.parse(contentType);
        String bucket = request.getBucketName() != null ? request.getBucketName() : "";
        HttpUrl.Builder urlBuilder = endpoint.newBuilder();
        if (!bucket.isEmpty()) {
            urlBuilder.addPathSegments(bucket);
        }
        // This builds a path-style URL, with the bucket as the first path segment on the endpoint
        // host. For an ordinary endpoint, the SDK puts the bucket in the host name instead
        // (bucket.endpoint).
        HttpUrl url = urlBuilder.addPathSegments(key).build();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                int sent = 0;
                if (progress != null) {
                    progress.onProgress(request, 0, data.length);
                }
                while (sent < data.length) {
                    int n = Math.min(8192, data.length - sent);
                    sink.write(data, sent, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, data.length);
                    }
                }
            }
        };
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc1123.format(new Date());
        Request.Builder builder = new Request.Builder().url(url).put(body).header("Date", date);
        // Only an OSSStsTokenCredentialProvider gets an Authorization header here, and any other
        // provider sends the request unsigned. The SDK signs with every provider it supports, such
        // as the plain-text, federation and custom-signer providers.
        if (credentialProvider instanceof OSSStsTokenCredentialProvider) {
            OSSStsTokenCredentialProvider sts = (OSSStsTokenCredentialProvider) credentialProvider;
            String token = sts.getSecurityToken();
            StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
            if (token != null) {
                builder.header("x-oss-security-token", token);
                toSign.append("x-oss-security-token:").append(token).append('\n');
            }
            toSign.append('/').append(bucket).append('/').append(key);
            builder.header("Authorization", "OSS " + sts.getAccessKeyId() + ":" + sign(sts.getSecretKeyId(), toSign.toString()));
        }
        Response response = httpClient.newCall(builder.build()).execute();
        try {
            String requestId = response.header("x-oss-request-id", "");
            if (response.isSuccessful()) {
                return new PutObjectResult(response.code(), response.header("ETag", ""), requestId);
            }
            // An OSS error body is XML: <Error><Code/><Message/><RequestId/><HostId/></Error>.
            String raw = response.body() != null ? response.body().string() : "";
            throw new ServiceException(response.code(),
                    xmlValue(raw, "Message", response.message()),
                    xmlValue(raw, "Code", String.valueOf(response.code())),
                    xmlValue(raw, "RequestId", requestId),
                    xmlValue(raw, "HostId", url.host()),
                    raw);
        } finally {
            response.close();
        }
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret != null ? secret : "").getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String xmlValue(String xml, String tag, String fallback) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : fallback;
    }
}
