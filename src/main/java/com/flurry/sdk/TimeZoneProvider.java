/*
 * Publishes the device's default time zone ID to registered observers. Construction registers a
 * receiver for time-zone-change broadcasts, and each broadcast sends the current ID to all
 * listeners through notifyListeners. register also hands each new callback the current ID once.
 */
package com.flurry.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.TimeZone;

public final class TimeZoneProvider extends ObserverProvider<String> {
    public BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            publishTimeZone(TimeZoneProvider.this, TimeZone.getDefault().getID());
        }
    };

    public TimeZoneProvider() {
        super("TimeZoneProvider");
        Context context = ContextHolder.getContext();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        // Without a context no receiver is registered, so changes are not pushed, though register
        // still reports the current ID.
        if (null != context) {
            context.registerReceiver(timeZoneReceiver, intentFilter);
        } else {
            Logger.log(6, "TimeZoneProvider", "Context is null when initializing.");
        }
    }

    @Override
    public final void register(final ResultCallback<String> callback) {
        super.register(callback);
        submit(
                new Task2() {
                    @Override
                    public final void safeRun() throws Exception {
                        callback.onResult(TimeZone.getDefault().getID());
                    }
                });
    }

    /**
     * Static bridge that lets the anonymous receiver reach notifyListeners.
     */
    public static void publishTimeZone(TimeZoneProvider provider, Object timeZoneId) {
        provider.notifyListeners((String) timeZoneId);
    }
}
