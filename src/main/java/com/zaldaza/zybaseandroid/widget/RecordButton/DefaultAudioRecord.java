/*
 * Drives one MediaRecorder through prepare, start, stop and release for each take. ready creates
 * and prepares a recorder with a fresh file path, and start begins capture. stop always releases
 * the recorder, so every take must begin with ready again. The recording flag records whether
 * start succeeded, which keeps stop and getAmplitude from calling a recorder in the wrong state.
 * Any failure releases the recorder and leaves it null, which turns later calls into no-ops.
 */
package com.zaldaza.zybaseandroid.widget.RecordButton;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with MediaRecorder into AAC (.m4a) files under the app's cache directory,
 * one new file per take.
 */
public class DefaultAudioRecord implements AudioRecorder {
    private static final String TAG = "DefaultAudioRecord";

    /**
     * The application context, so holding it does not keep an Activity alive.
     */
    private Context context;
    private MediaRecorder recorder;
    private String filePath;
    /**
     * True only between a successful start and the next release.
     */
    private boolean recording = false;

    public DefaultAudioRecord(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void ready() {
        // A recorder left over from an unfinished take is dropped first.
        releaseRecorder();
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) dir.mkdirs();
        // The path is set before prepare, so getFilePath returns it even when prepare fails and no
        // file was written.
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare.
            // Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            // Without a usable microphone the take stays empty; start then does nothing.
            Log.e(TAG, "prepare failed", e);
            releaseRecorder();
        }
    }

    @Override
    public void prepare() {
        ready();
    }

    @Override
    public void start() {
        // Returns at once when there is no prepared recorder or a take is already running.
        if (recorder == null || recording) {
            return;
        }
        try {
            recorder.start();
            recording = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "start failed", e);
            releaseRecorder();
        }
    }

    @Override
    public void stop() {
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no audio was captured, e.g. a take released at once; the file
                // is then unusable.
                Log.e(TAG, "stop failed", e);
            }
        }
        // Released whether or not stop succeeded, so the next take must call ready again.
        releaseRecorder();
    }

    @Override
    public void deleteRecordFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) file.delete();
        }
    }

    @Override
    public void discard() {
        deleteRecordFile();
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public double getAmplitude() {
        if (recorder == null || !recording) {
            return 0;
        }
        try {
            // getMaxAmplitude reports the peak since the previous call, so polling gives the level
            // for each interval.
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void releaseRecorder() {
        // Cleared together with the recorder, so the flag never says recording without one.
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
