package com.flurry.sdk;

import android.util.Log;

/**
 * The SDK's log, written to logcat; level is an android.util.Log priority.
 */
public final class Logger {

    public static void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message + "\n" + Log.getStackTraceString(throwable));
    }
}
