package com.kochava.core.util.internal;

import androidx.annotation.AnyThread;

/**
 * Useful functions for dealing with time.
 */
@AnyThread
public final class TimeUtil
{
    // FUNCTIONS

    /**
     * Converts milliseconds into seconds.
     *
     * @param millis The value in milliseconds.
     * @return The value in seconds.
     */
    public static double millisToSeconds(
            final long millis)
    {
        return (double) millis / 1000.0;
    }

    /**
     * Converts seconds into milliseconds.
     *
     * @param seconds The value in seconds.
     * @return The value in milliseconds.
     */
    public static long secondsToMillis(
            final double seconds)
    {
        // Fractions of a millisecond are rounded: 0.0004 s gives 0 and 0.0006 s gives 1. NaN gives
        // 0, and out-of-range values clamp to the long limits.
        return Math.round(seconds * 1000.0);
    }

    /**
     * Pauses the running thread for the desired amount of time. Prevents
     * checked exceptions from cluttering methods that need to sleep a
     * Thread.
     *
     * @param millis The amount of time to sleep in milliseconds.
     */
    public static void sleep(
            final long millis)
    {
        try {
            // An interrupt ends the sleep early. The interrupted flag is cleared when the
            // exception is thrown, so the caller cannot see that it happened.
            Thread.sleep(millis);
        }
        catch (final InterruptedException ignored) {
        }
    }

    /**
     * Gets the current time in millis since Epoch time.
     *
     * @return The value in millis.
     */
    public static long nowMillis()
    {
        return System.currentTimeMillis();
    }

    /**
     * Gets the current time in seconds since Epoch time.
     *
     * @return The value in seconds.
     */
    public static long nowSeconds()
    {
        // Integer division truncates: 1999 ms gives 1 s.
        return nowMillis() / 1000;
    }
}
