package com.github.dranorix.utils;

import android.util.Log;

import com.github.dranorix.api.MiddleManager;

public class LogUtils {

    /**
     * Written to logcat only when the host's MiddleConfig reports debug.
     */
    public static void logDebug(String message) {
        if (MiddleManager.getInstance().isDebug()) {
            Log.d("Middle", message);
        }
    }
}
