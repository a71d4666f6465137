/*
 * Test helpers that stand in for the Android system in Robolectric: they run the main looper, wait
 * for conditions and turn the intents the app starts into live activities. follow is the usual
 * entry: it waits until nextStarted reports an intent, then open rebuilds that intent through a
 * Parcel and creates, starts and resumes the activity. await and settle both idle the looper
 * between real sleeps, so replies from other threads get posted and run.
 */
package com.zaldaza.lss.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Drives the screens as Android would: runs the main looper and opens the activities the app starts. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void await(BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, and the looper is idled before each check, so a
        // condition already met returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work finish: the looper and a short wait for the backend. */
    public static void settle() {
        // Ten rounds of idle plus a 30 ms sleep give other threads about 300 ms. The final idle
        // runs whatever they posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so a second call returns the next one, or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the activity that the intent names, as the system would: its
     * extras are parcelled, so the activity gets copies and not the caller's objects.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent sent) {
        // The round trip through the Parcel copies the extras as the system would. The data
        // position is reset to 0 before reading back.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup creates, starts and resumes the activity and makes it visible. The idle that
            // follows runs the work it posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity and opens it. */
    public static <T extends Activity> T follow() {
        // A lambda cannot assign a local variable, so this one-element array carries out the
        // intent that the condition found.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }
}
