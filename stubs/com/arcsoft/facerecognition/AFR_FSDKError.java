// Stand-in for ArcSoft face recognition SDK's AFR_FSDKError (vendor jar + native library, not
// served): the result code of an engine call, 0 (MOK) meaning success.
package com.arcsoft.facerecognition;

public class AFR_FSDKError {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;
    public static final int MERR_BAD_STATE = 5;

    private final int code;

    AFR_FSDKError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
