/*
 * Implements both halves of CrashListener. onCrashLogFound turns a saved crash log into a titled
 * report for the subclass's sendReport, and onCrash warns the user, then kills the process after a
 * fixed delay. Deleting the log is left to sendReport, so a log that was not delivered stays for
 * the next start.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.io.File;

/**
 * CrashListener that reports crash logs and ends the app after a crash. Subclasses decide how a
 * report is sent.
 */
public abstract class CrashReportHandler implements CrashListener {
    /**
     * Time the crash message stays on screen before the process ends.
     */
    private static final long EXIT_DELAY_MS = 2000;

    /**
     * The application context, taken in the constructor, so the handler does not keep a passed-in
     * activity alive.
     */
    protected final Context context;

    public CrashReportHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sends one crash report. The subclass deletes file once it is delivered; a file left behind
     * is reported again on the next start.
     *
     * @param title names the app and the device
     * @param body  the crash log's text
     * @param file  the crash log
     */
    protected abstract void sendReport(String title, String body, File file);

    @Override
    public void onCrashLogFound(File crashLogFile) {
        // The title reads as the package name followed by "crash on", then the manufacturer, the
        // model and the Android release.
        String title = context.getPackageName() + " crash on " + Build.MANUFACTURER + " " + Build.MODEL
                + " (Android " + Build.VERSION.RELEASE + ")";
        sendReport(title, AudioFileUtils.readFile(crashLogFile), crashLogFile);
    }

    /**
     * Runs on CrashHandler's looper thread: tells the user, then ends the process.
     */
    @Override
    public void onCrash(Thread thread, Throwable throwable) {
        Toast.makeText(context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        // The handler needs a looper; when the crashing thread has none, the kill is posted to the
        // main looper instead.
        Looper looper = Looper.myLooper();
        Handler handler = looper == null ? new Handler(Looper.getMainLooper()) : new Handler(looper);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the process at once; no further cleanup runs.
                Process.killProcess(Process.myPid());
            }
        }, EXIT_DELAY_MS);
    }
}
