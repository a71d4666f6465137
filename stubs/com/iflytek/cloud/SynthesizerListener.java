// Stand-in for iFlytek MSC's SynthesizerListener (vendor SDK, not served): the callback type of
// SpeechSynthesizer.startSpeaking; the stand-in reports nothing through it.
package com.iflytek.cloud;

/**
 * Declares no callbacks; iFlytek's interface declares onSpeakBegin, onSpeakProgress, onCompleted
 * and others.
 */
public interface SynthesizerListener {
}
