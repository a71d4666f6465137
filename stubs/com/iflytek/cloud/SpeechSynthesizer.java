// Stand-in for iFlytek MSC's SpeechSynthesizer (vendor SDK, not served): speaks through the
// platform's TextToSpeech instead of iFlytek's cloud voice.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /** "params" with a null value clears every parameter, as in iFlytek's engine. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Returns 0 when the text was queued for speaking. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null) == TextToSpeech.SUCCESS ? 0 : -1;
    }
}
