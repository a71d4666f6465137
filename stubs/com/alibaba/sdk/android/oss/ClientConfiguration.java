// Stand-in for Aliyun OSS Android SDK's ClientConfiguration (oss-android-sdk, not served): the
// timeouts, concurrency and retry count the stand-in OSSClient uses.
package com.alibaba.sdk.android.oss;

/**
 * Keeps only the timeouts, request concurrency and retry count; the SDK's class also has proxy and
 * DNS settings.
 */
public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    /** Milliseconds. */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /** Milliseconds. */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
