/*
 * Stores the subscription status as a long in a private preferences file named profile_setting,
 * reached through a lazily created shared instance. The constructor opens the file from the
 * application context. Each accessor calls ensurePrefs first, so the file is reopened if the field
 * is null.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.period.tracker.daily.App;

public class ProfileSettings {
    public SharedPreferences prefs;
    public static ProfileSettings instance;
    public static final Object lock = new Object();

    public static ProfileSettings getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProfileSettings();
                }
            }
        }
        return instance;
    }


    public ProfileSettings() {
        initPrefs(App.getAppContext());
    }

    public Long getSubStatus() {
        ensurePrefs();
        // Returns 0 when no status has ever been stored.
        return prefs.getLong("sub_status", 0);
    }

    public void setSubStatus(long subStatus) {
        ensurePrefs();
        // apply queues the write in the background. The commit on the next line writes the value
        // again synchronously, so it is on disk when the method returns.
        this.prefs.edit().putLong("sub_status", subStatus).apply();
        this.prefs.edit().putLong("sub_status", subStatus).commit();
    }

    public final void ensurePrefs() {
        if (prefs == null) {
            initPrefs(App.getAppContext());
        }
    }

    public void initPrefs(Context context) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
        // it.
        prefs = context.getSharedPreferences("profile_setting", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
