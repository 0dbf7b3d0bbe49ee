package com.kochava.core.storage.prefs.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject2;

/**
 * Typed access to a preferences file, with listeners for changed keys. SharedPrefsStore is the
 * implementation.
 */
@AnyThread
public interface Prefs
{
	void addListener(@NonNull PrefsListener listener);

	/**
	 * @param createIfMissing If true, a missing or unreadable value gives an empty object instead of
	 *                        null.
	 */
	@Nullable
	JsonObject2 getJsonValue(@NonNull String key, boolean createIfMissing);

	void putJsonValue(@NonNull String key, @NonNull JsonObject2 value);

	void putLong2(@NonNull String key, long value);

	@Nullable
	Long getLong(@NonNull String key, @Nullable Long defaultValue);

	void putString2(@NonNull String key, @NonNull String value);

	@Nullable
	String getString(@NonNull String key, @Nullable String defaultValue);
}
