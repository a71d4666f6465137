package com.zaldaza.cloudclass;

import java.io.File;

/**
 * Used to configure CrashHandler.
 *
 */
@SuppressWarnings("WeakerAccess")
public interface CrashListener {

    /**
     * Is called, when crash log is found in the storage.
     *
     * @param crashLogFile Crash log file
     */
    void onCrashLogFound(File crashLogFile);

    /**
     * This method is invoked when crash occurs.
     */
    void onCrash(Thread thread, Throwable throwable);
}
