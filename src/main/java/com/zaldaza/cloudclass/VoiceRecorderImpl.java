/*
 * Records voice audio to a new file per session behind the VoiceRecorder interface; prepare must
 * run first, since it sets the file path and recorder that the other methods use.
 */
package com.zaldaza.cloudclass;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class VoiceRecorderImpl implements VoiceRecorder {

    private AudioRecorder recorder = null;
    private boolean recording = false;
    private String path;
    private Context context;

    public VoiceRecorderImpl(Context context) {
        this.context = context;
    }


    @Override
    public void prepare() {
        File file = FileUtils.newAudioFile(context);
        path = file.getPath();
        recorder = new AudioRecorder(file);
    }

    @Override
    public void start() {
        // A failed start is only printed, so the flag stays false and later stop calls do nothing.
        if (!recording) {
            try {
                recorder.start();
                recording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        if (recording) {
            recorder.stop();
            recording = false;
        }
    }

    @Override
    public void delete() {
        // Needs prepare first, because path stays null until then.
        new File(path).delete();
    }

    @Override
    public double getMaxAmplitude() {
        // Reports zero while idle rather than querying the recorder.
        if (!recording) {
            return 0;
        }
        return recorder.getMaxAmplitude();
    }

    @Override
    public String getFilePath() {
        return path;
    }
}
