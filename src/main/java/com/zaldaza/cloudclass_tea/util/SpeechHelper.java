/*
 * Holds one lazily created SpeechSynthesizer behind a singleton: init builds and configures it,
 * and speak hands text to it. The calls must come in that order, because speak returns early while
 * synthesizer is still null.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * Reads short messages aloud with the iFlytek speech synthesizer, e.g. the confirmation after a
 * face photo upload. init must run once, after SpeechUtility.createUtility; before that speak does
 * nothing.
 */
public class SpeechHelper {
    private static final String TAG = "SpeechHelper";
    private static SpeechHelper instance;

    /**
     * Null until init; calling init again replaces it with a new synthesizer.
     */
    private SpeechSynthesizer synthesizer;

    private SpeechHelper() {
    }

    public static synchronized SpeechHelper getInstance() {
        if (instance == null) {
            instance = new SpeechHelper();
        }
        return instance;
    }

    /**
     * Creates the synthesizer on the application context: cloud engine, standard female voice,
     * medium speed and pitch.
     */
    public void init(Context context) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                // Any code other than 0 is an init failure; speak then stays silent.
                if (code != 0) {
                    Log.e(TAG, "SpeechSynthesizer init() code = " + code);
                }
            }
        });
        synthesizer.setParameter("params", null);
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("voice_name", "xiaoyan");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "80");
    }

    /**
     * Starts reading text aloud; text still being read is cut off.
     */
    public void speak(String text) {
        // A null text is ignored too, so callers need not check it.
        if (synthesizer == null || text == null) {
            return;
        }
        // The listener is null, so no progress or completion is reported back.
        synthesizer.startSpeaking(text, null);
    }
}
