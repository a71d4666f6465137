// Stand-in for ArcSoft face recognition SDK's AFR_FSDKVersion (vendor jar + native library, not
// served): the engine version text, filled in by AFR_FSDK_GetVersion.
package com.arcsoft.facerecognition;

public class AFR_FSDKVersion {
    String version = "";

    public AFR_FSDKVersion() {
    }

    @Override
    public String toString() {
        return version;
    }
}
