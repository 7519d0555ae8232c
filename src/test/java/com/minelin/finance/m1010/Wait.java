/*
 * Polls a condition while idling Robolectric's main looper, and fails after thirty seconds. After
 * success it idles once more so callbacks queued by the last answer also run.
 */
package com.minelin.finance.m1010;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Runs the main looper until the app's background answers have arrived. */
public class Wait {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps 20 ms between polls so other threads get time to deliver; until(() -> true)
            // thus idles twice around one pause.
            LockSupport.parkNanos(20000000L);
        } while (!condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
