package com.flurry.sdk;

import android.content.SharedPreferences;

import java.util.Locale;

public final class SharedPrefs {
    /**
     * Removes the key from shared preferences as given, without the "com.flurry.sdk." prefix.
     *
     * @param key the key to remove
     */
    public static void removePref(final String key) {
        // Unlike the put and get methods, this does not add the "com.flurry.sdk." prefix. A key
        // written by putPref* is removed only when passed in its full prefixed form.
        SharedPreferences preferences =
                ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        preferences.edit().remove(key).apply();
    }

    /**
     * Adds key/value pair to shared preferences
     *
     * @param key the key, stored with the "com.flurry.sdk." prefix
     * @param value the value to store
     */
    public static void putPrefInt(final String key, int value) {
        // All accessors share one preferences file in private mode (0). A null context from
        // ContextHolder.getContext() makes this throw NullPointerException.
        SharedPreferences preferences = ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        SharedPreferences.Editor editor = preferences.edit();
        // Locale.US keeps the formatted key the same on every device locale. For example, key
        // "count" is stored as "com.flurry.sdk.count".
        editor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        // apply() writes to disk asynchronously, but an immediate read sees the new value from the
        // in-memory copy.
        editor.apply();
    }

    /**
     * Adds key/value pair to shared preferences
     *
     * @param key the key, stored with the "com.flurry.sdk." prefix
     * @param value the value to store
     */
    public static void putPrefLong(final String key, long value) {
        SharedPreferences preferences = ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        editor.apply();
    }

    /**
     * Adds key/value pair to shared preferences
     *
     * @param key the key, stored with the "com.flurry.sdk." prefix
     * @param value the value to store
     */
    public static void putPrefString(final String key, final String value) {
        SharedPreferences preferences = ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        editor.apply();
    }

    /**
     * Gets long value of preference associated with key.
     *
     * @param key the key, looked up with the "com.flurry.sdk." prefix
     * @param defaultValue the value returned if the key is absent
     * @return the stored value or defaultValue
     */
    public static long getPrefLong(final String key, long defaultValue) {
        SharedPreferences preferences =
                ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        // This throws ClassCastException if the stored value has another type, such as one written
        // by putPrefInt.
        return preferences.getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }

    /**
     * Gets int value of preference associated with key.
     *
     * @param key the key, looked up with the "com.flurry.sdk." prefix
     * @param defaultValue the value returned if the key is absent
     * @return the stored value or defaultValue
     */
    public static int getPrefInt(final String key, int defaultValue) {
        SharedPreferences preferences =
                ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        return preferences.getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }

    /**
     * Gets String value of preference associated with key.
     *
     * @param key the key, looked up with the "com.flurry.sdk." prefix
     * @param defaultValue the value returned if the key is absent
     * @return the stored value or defaultValue
     */
    public static String getPrefString(final String key, final String defaultValue) {
        SharedPreferences preferences =
                ContextHolder.getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0);

        return preferences.getString(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }
}
