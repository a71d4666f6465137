// Stand-in for Aliyun OSS Android SDK's ClientException (oss-android-sdk, not served): a local
// failure (network, I/O) before the service answered.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
