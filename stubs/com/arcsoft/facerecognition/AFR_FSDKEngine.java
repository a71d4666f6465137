// Stand-in for ArcSoft face recognition SDK's AFR_FSDKEngine (vendor jar + native library, not
// served; no native engine here): initialises when given an app id and key, and reports its
// version as the stand-in's.
package com.arcsoft.facerecognition;

public class AFR_FSDKEngine {
    private boolean initialized;

    public AFR_FSDKError AFR_FSDK_InitialEngine(String appId, String sdkKey) {
        if (appId == null || appId.isEmpty() || sdkKey == null || sdkKey.isEmpty()) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        // Any non-empty id and key succeed here, whereas the SDK's native engine validates them.
        initialized = true;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_GetVersion(AFR_FSDKVersion version) {
        if (version == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        if (!initialized) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
        }
        version.version = "stand-in (no native face engine)";
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }
}
