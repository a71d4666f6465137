/*
 * Writes crash entries in a fixed text layout that stack one after another in a single file. Each
 * entry opens with a timestamp line and ends with a blank line.
 */
package com.zaldaza.cloudclass;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends crash entries to the crash log file.
 */
public class CrashLogWriter {

    private CrashLogWriter() {
    }

    /**
     * Appends one entry: time, device, tag and message, then the stack trace of throwable. The
     * file and its directory are created when missing.
     */
    public static void write(File logFile, String tag, String message, Throwable throwable) throws IOException {
        File dir = logFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The true flag opens the file in append mode, so earlier entries stay. Try-with-resources
        // closes and flushes the writer even when printing throws.
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), Charsets.defaultCharset))) {
            // The pattern gives a zero-padded date and a 24-hour time; Locale.CHINA fixes how the
            // date is formatted.
            writer.println("----- " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " -----");
            writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println(tag + ": " + message);
            if (throwable != null) {
                throwable.printStackTrace(writer);
            }
            // The blank line separates this entry from the next.
            writer.println();
        }
    }
}
