/*
 * Debug logging helper: log writes the message, together with the caller's file, line and method,
 * at error level, and only when StatManager's statistics API reports debug mode.
 */
package com.common.statistics.utils;

import android.util.Log;

import com.common.statistics.api.StatManager;

public class L {
    public static String getCallerInfo() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // On Android the stack starts with the VM and getStackTrace frames, then getCallerInfo and
        // log, so index 4 is the code that called log; a shorter stack gives null.
        return traceElements.length > 4 ? String.format(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-125663430942741L), traceElements[4].getFileName(), traceElements[4].getLineNumber(), traceElements[4].getMethodName()) : null;
    }

    public static void log(String message) {
        if (StatManager.getInstance().getStatisticsApi().isDebug()) {
            Log.e(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-14982123724821L), String.format(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-15110972743701L), message, getCallerInfo()));
        }
    }
}
