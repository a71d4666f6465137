/*
 * Interface only: callers drive one take at a time through it, and may poll getAmplitude while
 * recording.
 */
package com.zaldaza.zybaseandroid.widget.RecordButton;

/**
 * The recorder behind a record button. A take runs ready (or prepare), start, stop; the file is
 * then either handed on through getFilePath or thrown away with deleteRecordFile (or discard).
 * RecordButton uses prepare/discard and RecordButtonMod ready/deleteRecordFile; each pair does the
 * same.
 */
public interface AudioRecorder {

    /**
     * Picks a new file for the next take and gets the recorder ready.
     */
    void ready();

    /**
     * Same as ready.
     */
    void prepare();

    /**
     * Begins capturing into the file picked by ready, so ready must come first.
     */
    void start();

    /**
     * Ends the take; the file at getFilePath is then complete.
     */
    void stop();

    /**
     * Deletes the file of the last take.
     */
    void deleteRecordFile();

    /**
     * Same as deleteRecordFile.
     */
    void discard();

    /**
     * Path of the file of the current or last take.
     */
    String getFilePath();

    /**
     * Loudest input since the last call, 0 to 32767; 0 while not recording.
     */
    double getAmplitude();
}
