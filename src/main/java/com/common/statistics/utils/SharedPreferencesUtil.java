package com.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.statistics.api.StatManager;

/**
 * One named preferences file of the host application. Each save commits at once.
 */
public class SharedPreferencesUtil {
    public SharedPreferences sharedPreferences;

    /**
     * StatManager.init must have run, since the file is opened through the host's application.
     */
    public SharedPreferencesUtil(String name) {
        sharedPreferences = StatManager.getInstance().getStatisticsApi().getApplication()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil get(String name) {
        return new SharedPreferencesUtil(name);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }
}
