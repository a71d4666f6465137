// Stand-in for iFlytek MSC's SpeechRecognizer (vendor SDK, not served): keeps the recognition
// parameters and reports a successful init; there is no speech engine behind it (the dictation
// itself is done by the stand-in RecognizerDialog).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private boolean destroyed;

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            // The real engine reports its init asynchronously on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
    }

    /**
     * The context is ignored, and a recognizer is always returned even if
     * SpeechUtility.createUtility was never called; the SDK's factory returns null until the
     * utility has been created.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** Sets one parameter; key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Cancels the current session; there is none without an engine. */
    public void cancel() {
    }

    public boolean destroy() {
        if (destroyed) {
            return false;
        }
        destroyed = true;
        parameters.clear();
        return true;
    }
}
