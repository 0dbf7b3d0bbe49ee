package com.github.dranorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.dranorix.api.MiddleManager;

/**
 * The middle layer's own preferences (daily notice state and the festival list), in the file
 * "middle_store" of the host's context.
 */
public class PreferenceStore {

    public static PreferenceStore instance;
    public final SharedPreferences prefs;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(MiddleManager.getInstance().getContext());
        }
        return instance;
    }

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("middle_store", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
