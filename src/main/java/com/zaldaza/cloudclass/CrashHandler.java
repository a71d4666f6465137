/*
 * Process-wide crash capture works in three steps once this class is the default
 * uncaught-exception handler. A crash writes the throwable to one log file, reports that file to a
 * CrashListener, and then hands the crash to the listener on a fresh Looper thread. setReporter
 * must come before init(Context), because init passes the current listener through a null check. A
 * log left on disk by an earlier run is reported again at the next start through
 * reportPendingCrash, which is posted to the main thread.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * 基于"异常处理器模式"的异常捕获类，当发生未捕获的异常时，将异常信息写入日志文件，并通知监听器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "gc";

    // CrashHandler实例
    private static final CrashHandler INSTANCE = new CrashHandler();

    private CrashListener listener;
    private File logFile;


    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        try {
            CrashLogWriter.write(logFile, "CrashHandler", throwable.getMessage(), throwable);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Write errors are only logged, so onCrashLogFound still runs after a failed write.
        listener.onCrashLogFound(logFile);

        // onCrash runs on a new thread that gets its own Looper, so listener code that needs one,
        // such as a Handler, works there; Looper.loop then keeps that thread alive. Nothing here
        // ends the process or passes the crash on to an earlier default handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    listener.onCrash(thread, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        }).start();

    }

    public CrashHandler setReporter(CrashListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Keeps the log in the app's files folder, becomes the default handler of uncaught exceptions
     * and reports a crash that an earlier run left behind once the main thread is free (after
     * Application.onCreate, which sets up the reporter's api after this call).
     */
    public void init(Context context) {
        // Uses the listener already set by setReporter; a null one makes the check in init(File,
        // CrashListener) throw IllegalArgumentException before the handler is installed.
        init(new File(context.getFilesDir(), "crash.log"), listener);
        Thread.setDefaultUncaughtExceptionHandler(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reportPendingCrash();
            }
        });
    }

    public void init(File logFile, CrashListener listener) {
        Preconditions.checkNotNull("logFile", logFile);
        Preconditions.checkNotNull("crashListener", listener);
        this.logFile = logFile;
        this.listener = listener;
    }


    /**
     * 检查是否有未报告的崩溃, 如果发现有, 则调用crashListener
     *
     */
    public void reportPendingCrash() {
        // Needs init first, since logFile is null until then.
        if (logFile.exists()) {
            listener.onCrashLogFound(logFile);
        }
    }
}
