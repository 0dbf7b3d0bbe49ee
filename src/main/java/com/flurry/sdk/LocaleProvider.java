/*
 * Publishes the device's default language and country to registered callbacks. A newly registered
 * callback gets the current locale through a submitted task. A broadcast receiver for locale
 * changes notifies every listener again after each change. The receiver is registered in the
 * constructor only when a context is available; otherwise only a log entry is written and changes
 * are not pushed.
 */
package com.flurry.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

/**
 * Provider to watch for locale changes
 */
public final class LocaleProvider extends ObserverProvider<LocaleData> {
    /**
     * Reads the locale fresh from Locale.getDefault on each broadcast instead of using data from
     * the intent.
     */
    public BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            forwardLocale(LocaleProvider.this, getCurrentLocale());
        }
    };

    /**
     * Creates a new instance of this class. Also, registers a broadcast receiver to catch any
     * locale related changes.
     */
    public LocaleProvider() {
        super("LocaleProvider");

        Context context = ContextHolder.getContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        if (context != null) {
            context.registerReceiver(localeChangeReceiver, filter);
        } else {
            Logger.log(6,"LocaleProvider", "Context is null when initializing.");
        }
    }

    @Override
    public final void register(
            final ResultCallback<LocaleData> callback) {
        super.register(callback);
        // The first value goes out through a submitted task instead of being passed to the
        // callback inside this call.
        submit(new Task2() {
            @Override
            public final void safeRun() throws Exception {
                callback.onResult(getCurrentLocale());
            }
        });
    }

    public static LocaleData getCurrentLocale() {
        // For example, an English US default locale gives language "en" and country "US".
        return new LocaleData(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }

    /**
     *
     * @return the current locale as a language_country string
     */
    public static String getLocaleString() {
        // For example, this gives "en_US"; an empty country gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    /**
     * The data is cast to LocaleData, so any other type throws ClassCastException.
     */
    public static void forwardLocale(LocaleProvider provider, Object data) {
        provider.notifyListeners((LocaleData) data);
    }
}
