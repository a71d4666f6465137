/*
 * Places recording files under the app-private files directory and creates the directory on
 * demand.
 */
package com.zaldaza.cloudclass;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * A new file for one voice recording in the app's audio directory (created when missing). Each
     * call gives a new name, so every take is kept apart until it is uploaded or deleted.
     */
    public static File newAudioFile(Context context) {
        // The directory sits under getFilesDir, so no storage permission is needed and the files
        // are removed with the app.
        File dir = new File(context.getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is built from the current time in milliseconds (voice_<millis>.m4a), and the
        // extension matches the AAC/.m4a output of AudioRecorder.
        return new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
    }
}
