package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

/**
 * Key-value view of a JSON object with typed getters and setters. For each typed getter, the
 * contract says a non-null default always gives a non-null result. The default is what callers get
 * back when the key gives no usable value. JsonSerializer passes null as the default and treats a
 * null result as "absent". getJsonObject and getJsonArray promise a non-null result only when
 * allowCopy is true, so callers passing false must handle null. The getters and conversions are
 * declared pure. The put methods carry no purity contract because they change the object. They
 * return true on success, and that result may be ignored. copy() returns a separate JsonObject2.
 * toJSONObject() exposes the org.json form. putValue takes a JsonObject, which is a different type
 * from JsonObject2.
 */
@AnyThread
@SuppressWarnings("unused")
public interface JsonObject2
{
	/**
	 * Gets the string value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the string value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public String getString(@NonNull String key, @Nullable String defaultValue);

	/**
	 * Converts the object to a JSON string.
	 * @return a string conversion of the object
	 */
	@NonNull
	@Contract(pure = true)
	public String toJsonString();

	/**
	 * Gets the boolean value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the boolean value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public Boolean getBoolean(@NonNull String key, @Nullable Boolean defaultValue);

	/**
	 * Gets the JsonObject value for the provided key.
	 * @param key the key
	 * @return the JsonObject value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,true -> !null")
	public JsonObject2 getJsonObject(@NonNull String key, boolean allowCopy);

	/**
	 * @return the length of the object
	 */
	@Contract(pure = true)
	public int length();

	/**
	 * Returns the String representation of the object.
	 */
	@NonNull
	@Contract(pure = true)
	@Override
	public String toString();

	/**
	 * @return a copy of the object
	 */
	@NonNull
	@Contract(pure = true)
	public JsonObject2 copy();

	/**
	 * Returns the JSONObject form of this object.
	 */
	@NonNull
	@Contract(pure = true)
	public JSONObject toJSONObject();

	/**
	 * Gets the integer value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the integer value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public Integer getInt(@NonNull String key, @Nullable Integer defaultValue);

	/**
	 * Gets the long value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the long value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public Long getLong(@NonNull String key, @Nullable Long defaultValue);

	/**
	 * Gets the float value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the float value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public Float getFloat(@NonNull String key, @Nullable Float defaultValue);

	/**
	 * Gets the double value for the provided key.
	 * @param key the key
	 * @param defaultValue fallback value
	 * @return the double value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,!null -> !null")
	public Double getDouble(@NonNull String key, @Nullable Double defaultValue);

	/**
	 * Gets the JsonArray value for the provided key.
	 * @param key the key
	 * @return the JsonArray value
	 */
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Nullable
	@Contract(pure = true, value = "_,true -> !null")
	public JsonArray getJsonArray(@NonNull String key, boolean allowCopy);

	/**
	 * Puts the string within the json object.
	 * @param key the key
	 * @param value the string value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putString(@NonNull String key, @NonNull String value);

	/**
	 * Puts the boolean within the json object.
	 * @param key the key
	 * @param value the boolean value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putBoolean(@NonNull String key, boolean value);

	/**
	 * Puts the integer within the json object.
	 * @param key the key
	 * @param value the integer value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putInt(@NonNull String key, int value);

	/**
	 * Puts the long within the json object.
	 * @param key the key
	 * @param value the long value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putLong(@NonNull String key, long value);

	/**
	 * Puts the float within the json object.
	 * @param key the key
	 * @param value the float value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putFloat(@NonNull String key, float value);

	/**
	 * Puts the double within the json object.
	 * @param key the key
	 * @param value the double value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putDouble(@NonNull String key, double value);

	/**
	 * Puts the null value within the json object.
	 * @param key the key
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putNull(@NonNull String key);

	/**
	 * Puts the JsonObject within the json object.
	 * @param key the key
	 * @param value the JsonObject value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putJsonObject(@NonNull String key, @NonNull JsonObject2 value);

	/**
	 * Puts the JsonArray within the json object.
	 * @param key the key
	 * @param value the JsonArray value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putJsonArray(@NonNull String key, @NonNull JsonArray value);

	/**
	 * Puts the value within the json object.
	 * @param key the key
	 * @param value the value
	 * @return true if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean putValue(@NonNull String key, @NonNull JsonObject value);
}
