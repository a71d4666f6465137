// Stand-in for Aliyun OSS Android SDK's OSSCredentialProvider (oss-android-sdk, not served): the
// source of the credentials an OSSClient signs with.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * This interface is empty here, while the SDK's interface declares getFederationToken().
 */
public interface OSSCredentialProvider {
}
