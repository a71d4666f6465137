// Stand-in for iFlytek MSC's RecognizerDialogListener (vendor SDK, not served): receives dictation
// results (isLast on the final one) or the error.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
