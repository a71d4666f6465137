// Stand-in for Aliyun OSS Android SDK's OSSCompletedCallback (oss-android-sdk, not served): the end
// of an asynchronous request, with the result or the client/service exception.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
