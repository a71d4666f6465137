/*
 * Wraps a MediaRecorder for one output file: start sets it up and begins capture, getMaxAmplitude
 * can be polled while it runs, and stop ends it. Every path ends in release, so the microphone is
 * freed whether the recording succeeded or not.
 */
package com.zaldaza.cloudclass;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one AAC (.m4a) file.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private final File file;
    /**
     * Non-null only between start and stop.
     */
    private MediaRecorder recorder;

    /**
     * @param file the recording; its directory must exist
     */
    public AudioRecorder(File file) {
        this.file = file;
    }

    /**
     * @throws IOException           when the output file cannot be opened
     * @throws IllegalStateException when the microphone cannot be used
     */
    public void start() throws IOException {
        // A recorder left from an earlier start is released without being stopped, so a second
        // call to start restarts into the same file.
        release();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare before start; calling them in another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    /**
     * Ends the recording and frees the microphone.
     */
    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was captured; the file is then unusable.
                Log.e(TAG, "stop failed", e);
            }
        }
        // Released even when stop threw.
        release();
    }

    /**
     * Loudest level since the last call (0 - 32767); 0 while not recording.
     */
    public int getMaxAmplitude() {
        if (recorder == null) {
            return 0;
        }
        // The recorder throws when it is queried in a state it rejects; that case counts as
        // silence.
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
