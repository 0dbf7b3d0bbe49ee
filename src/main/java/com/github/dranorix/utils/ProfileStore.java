/*
 * Keeps one shared store over the "profile_setting" SharedPreferences, opened with the context
 * that MiddleManager supplies, and reads a stored subscription status from it. getInstance builds
 * the store on first use, getSubStatus reopens the preferences if they are missing, and isPremium
 * compares the status with 3.
 */
package com.github.dranorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.dranorix.api.MiddleManager;

public class ProfileStore {

    public static final Object LOCK = new Object();

    public SharedPreferences prefs;

    public static ProfileStore instance = null;
    public static ProfileStore getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a store.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ProfileStore();
                }
            }
        }
        return instance;
    }

    public ProfileStore() {
        initPreferences(MiddleManager.getInstance().getContext());
    }

    /**
     * prefs is public and can be set to null after construction, so each read opens the
     * preferences again when needed.
     */
    public final void ensureInitialized() {
        if (prefs == null) {
            initPreferences(MiddleManager.getInstance().getContext());
        }
    }

    public Long getSubStatus() {
        ensureInitialized();
        // A key that was never written reads as 0.
        return prefs.getLong("sub_status", 0);
    }

    public static boolean isPremium() {
        return getInstance().getSubStatus() == 3L;
    }

    public void initPreferences(Context context) {
        prefs = context.getSharedPreferences("profile_setting", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }
}
