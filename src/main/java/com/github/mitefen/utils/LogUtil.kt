/*
 * Writes debug and error logs only when AdConfigManager's config exists and has isDebug set to
 * true; otherwise both calls do nothing. logError appends caller details that getCallerInfo takes
 * from the current thread's stack trace.
 */
package com.github.mitefen.utils

import android.util.Log
import com.github.mitefen.config.AdConfigManager

class LogUtil {
    companion object {
        fun getCallerInfo(): String? {
            // The frame index is fixed, so when this is called from anywhere other than inside
            // logError, it reports some other frame.
            val trace = Thread.currentThread().stackTrace
            // index 4 is the code that called logError
            return if (trace.size > 4) {
                val caller: StackTraceElement = trace[4]
                String.format(
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-79867987044268L),
                    caller.fileName,
                    caller.lineNumber,
                    caller.methodName
                )
            } else {
                // On a shallow stack the null is passed as is into logError's format call.
                null
            }
        }

        /**
         * Like logError, with the caller's own tag.
         */
        fun debugLog(tag: String, message: String) {
            // A missing config and an isDebug of null both count as off.
            if (AdConfigManager.instance.adConfig?.isDebug == true) {
                Log.d(tag, message)
            }
        }

        fun logError(message: String?) {
            val adConfig = AdConfigManager.instance.adConfig
            if (adConfig?.isDebug == true) {
                Log.e(
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-79601699071916L),
                    String.format(io.michaelrocks.paranoid.OooO0OO.OooO00o(-79648943712172L), message, getCallerInfo())
                )
            }


        }
    }
}
