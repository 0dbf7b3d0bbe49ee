/*
 * Debug logging that tags each message with the file, line and method of the code that called
 * logError, and prints only when SkinConfig.debug is set.
 */
package com.common.skin_libs.utils;

import android.util.Log;

import com.common.skin_libs.config.SkinConfig;

public class SkinLog {

    public static String getCallerInfo() {
        String simpleClassName = "";

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length > 4) {
            // Index 4 is counted from the stack-trace call itself. Adding a wrapper between the
            // caller and logError therefore changes which frame is reported.
            StackTraceElement caller = stackTraceElements[4];

            simpleClassName = String.format(" %s(line:%s)->%s() ",
                    caller.getFileName(),
                    caller.getLineNumber(),
                    caller.getMethodName());
        }

        return simpleClassName;
    }

    /**
     * 打印错误信息
     *
     * @param msg 错误信息
     */
    public static void logError(String msg) {
        if (SkinConfig.debug)
            Log.e("SkinLibs", String.format("%s at%s", msg, getCallerInfo()));
    }

}
