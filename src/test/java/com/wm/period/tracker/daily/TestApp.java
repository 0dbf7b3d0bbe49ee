package com.wm.period.tracker.daily;

import com.kochava.consent.ConsentSdk;
import com.wm.period.tracker.daily.utils.PrefsManager;

/**
 * The application Robolectric starts in place of App ("Test" + the manifest's class name). Each
 * test starts a new App in the same JVM, while a device starts a new process: the consent SDK's
 * static instance is dropped first, so App starts it for this application, not a former one.
 * Unless a test clears syncedRecently, App starts as on a device whose server config sync ran
 * within the hour, so it sends no request: the config base URL is hidden, and only a test that
 * points the app at its local server can let the sync run.
 */
public class TestApp extends App {

    public static boolean syncedRecently = true;

    @Override
    public void onCreate() {
        ConsentSdk.instance = null;
        if (syncedRecently) {
            instance = this;
            for (String key : new String[]{"KEY_LAST_GET_AD_RULES_TIME", "key_get_server_time_millis", "key_get_app_info_millis"}) {
                PrefsManager.getInstance().putLong(key, System.currentTimeMillis());
            }
        }
        super.onCreate();
    }
}
