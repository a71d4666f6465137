/*
 * Contract for a voice recorder that writes to a file.
 */
package com.zaldaza.cloudclass;

/**
 * Voice recorder
 *
 */
public interface VoiceRecorder {
    void prepare();

    void start();

    void stop();

    void delete();

    double getMaxAmplitude();

    String getFilePath();
}
