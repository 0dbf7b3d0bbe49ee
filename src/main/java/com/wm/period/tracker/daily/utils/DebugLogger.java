package com.wm.period.tracker.daily.utils;

import android.util.Log;

/**
 * Debug output to Logcat.
 */
public class DebugLogger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void logError(Throwable error) {
        Log.e("DebugLogger", String.valueOf(error), error);
    }

    public static void logException(Throwable error) {
        logError(error);
    }
}
