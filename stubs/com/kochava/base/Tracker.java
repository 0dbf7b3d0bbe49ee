// Stand-in for the Kochava Tracker SDK (not served): configure() only keeps the app context, no
// attribution is ever made (the attribution listener is never called), and getDeviceId() gives an id
// made once per install and kept in the app's private preferences.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

public final class Tracker {
    private static Context context;

    public static void configure(@NonNull Configuration configuration) {
        context = configuration.context;
    }

    /**
     * The device id, or "" before configure().
     */
    @NonNull
    public static String getDeviceId() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("kochava_tracker_stand_in", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The settings the app passes to configure(). The stand-in makes no attribution, so it has no
     * use for the app GUID, the log level or the listener.
     */
    public static final class Configuration {
        private final Context context;

        public Configuration(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        @NonNull
        public Configuration setAppGuid(@NonNull String appGuid) {
            return this;
        }

        @NonNull
        public Configuration setLogLevel(int logLevel) {
            return this;
        }

        @NonNull
        public Configuration setAttributionUpdateListener(@NonNull AttributionUpdateListener listener) {
            return this;
        }
    }
}
