package com.wm.period.tracker.daily.utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * Usage events (page, item, action ...). There is no analytics service in this build, so each
 * event is written to Logcat under the tag "EventLogger", its parts joined by "/".
 */
public class EventLogger {

    public static final String TAG = "EventLogger";

    /**
     * Logs one event: category, page, item, kind and action, or fewer parts.
     */
    public static void logEvent(String... parts) {
        Log.d(TAG, TextUtils.join("/", parts));
    }

    public static void logEvent(String name, Map<String, String> params) {
        logEvent(name, String.valueOf(params));
    }

    public static void log(String category, String page, String item, String kind, String action) {
        logEvent(category, page, item, kind, action);
    }

    public static void logValue(String category, String name, String value) {
        logEvent(category, name, value);
    }

    public static void setUserProperty(String category, String name, String value) {
        logEvent(category, name, value);
    }
}
