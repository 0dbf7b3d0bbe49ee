package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ValueConverter2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

/**
 * Wraps a {@link JSONObject} as a {@link JsonObject2}.
 */
@AnyThread
public final class JsonObjectWrapper
		implements JsonObject2
{
	/**
	 * The wrapped object is shared, not copied. toJSONObject() returns it, so changes made through
	 * either side are seen by both.
	 */
	@NonNull public final JSONObject json;

	public JsonObjectWrapper(@NonNull final JSONObject json)
	{
		this.json = json;
	}

	/**
	 * Wraps a {@link JSONObject} in a {@link JsonObject2} wrapper class.
	 *
	 * @param value The JSONObject to wrap. It is not copied.
	 *
	 * @return JsonObject2.
	 */
	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject2 wrap(@NonNull final JSONObject value)
	{
		return new JsonObjectWrapper(value);
	}

	/**
	 * Creates empty JsonObject.
	 */
	@NonNull
	@Contract(" -> new")
	public static JsonObject2 createEmpty()
	{
		return new JsonObjectWrapper(new JSONObject());
	}

	/**
	 * A helper function to create a JsonObject from a String, or return null.
	 *
	 * @param value         The string to parse.
	 * @param orDefaultCast If true, will return an empty JsonObject on failure.
	 *
	 * @return The JsonObject, or null.
	 */
	@Nullable
	@Contract("_, true -> new")
	public static JsonObject2 fromString(@NonNull final String value, final boolean orDefaultCast)
	{
		// Any parse failure falls through to the default, including text that is valid JSON but
		// not an object, such as "[1]".
		try {
			return new JsonObjectWrapper(new JSONObject(value));
		} catch (final Exception ignored) { }

		if (orDefaultCast) {
			return new JsonObjectWrapper(new JSONObject());
		}
		return null;
	}

	/**
	 * A helper function to create a JsonObject from a String. Creates an empty JsonObject on failure.
	 *
	 * @param value The string to parse.
	 *
	 * @return The JsonObject, or an empty JsonObject.
	 */
	@NonNull
	@Contract("_ -> new")
	public static JsonObject2 fromStringOrEmpty(@NonNull final String value)
	{
		return fromString(value, true);
	}

	/**
	 * Checks if the object is a JsonObjectWrapper and checks equality against the internal wrapped values.
	 *
	 * @param other The object to check.
	 *
	 * @return True if the object is a JsonObjectWrapper and the wrapped JSON have equal values. Order does not matter.
	 */
	@Contract(pure = true, value = "null -> false")
	@Override
	public boolean equals(@Nullable final Object other)
	{
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}

		final JsonObjectWrapper rhs = (JsonObjectWrapper) other;
		// This side is read under its own lock only, then rhs is read under its lock only, so
		// no thread holds both locks at once.
		final Map<String, Object> values = new LinkedHashMap<>();
		synchronized (this) {
			final Iterator<String> ownKeys = json.keys();
			while (ownKeys.hasNext()) {
				final String key = ownKeys.next();
				values.put(key, getRawValue(key));
			}
		}
		if (values.size() != rhs.length()) {
			return false;
		}

		if (values.isEmpty()) {
			// Don't make scary loops out of the null object.
			return true;
		}

		// Only this side's keys are walked. With equal lengths and unique keys, finding every one
		// in rhs with an equal value means both have the same key set.
		final Iterator<String> keys = values.keySet().iterator();
		while (keys.hasNext()) {
			final String key = keys.next();
			final Object value_lhs = values.get(key);
			if (value_lhs == null) {
				return false;
			}
			if (!rhs.valueEquals(key, value_lhs)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public synchronized boolean putInt(@NonNull final String key, final int value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putLong(@NonNull final String key, final long value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putFloat(@NonNull final String key, final float value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putJsonObject(@NonNull final String key, @NonNull final JsonObject2 value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putJsonArray(@NonNull final String key, @NonNull final JsonArray value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putDouble(@NonNull final String key, final double value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putBoolean(@NonNull final String key, final boolean value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putNull(@NonNull final String key)
	{
		// JSON null is stored as JSONObject.NULL so the key stays present. org.json's put with a
		// Java null removes the key instead.
		return putValue(key, JsonValueWrapper.NULL_VALUE);
	}

	@Override
	public synchronized boolean putString(@NonNull final String key, @NonNull final String value)
	{
		return putValue(key, value);
	}

	@Override
	public synchronized boolean putValue(@NonNull final String key, @NonNull final JsonObject value)
	{
		// JsonValueWrapper internally handles invalid. So grab the raw value and just put it.
		return putValue(key, value.getValue());
	}

	/**
	 * Any exception from conversion or from put is turned into a false return, so callers must
	 * check the result. One example is org.json rejecting a non-finite number.
	 */
	public boolean putValue(@NonNull final String key, @NonNull final Object value)
	{
		try {
			json.put(key, ValueConverter2.unwrapJson(value));
			return true;
		} catch (final Exception ignored) { }
		return false;
	}

	/**
	 * Returns the live backing object, not a copy.
	 */
	@NonNull
	@Contract(pure = true)
	@Override
	public synchronized JSONObject toJSONObject() { return json; }

	@NonNull
	@Contract(value = " -> new", pure = true)
	@Override
	public synchronized JsonObject2 copy()
	{
		// Copies by serialising and reparsing, so nested objects and arrays are not shared with
		// the copy. If reparsing fails, the copy is empty.
		return fromStringOrEmpty(json.toString());
	}

	@Nullable
	@Override
	public synchronized String getString(@NonNull final String key, @Nullable final String defaultsTo)
	{
		return ValueConverter2.toStringOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	@Override
	public synchronized Integer getInt(@NonNull final String key, @Nullable final Integer defaultsTo)
	{
		return ValueConverter2.toIntegerOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	@Override
	public synchronized Long getLong(@NonNull final String key, @Nullable final Long defaultsTo)
	{
		return ValueConverter2.toLongOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	@Override
	public synchronized JsonObject2 getJsonObject(@NonNull final String key, final boolean orDefaultCast)
	{
		return ValueConverter2.toJsonObjectOr(getRawValue(key), orDefaultCast);
	}

	@Nullable
	@Override
	public synchronized JsonArray getJsonArray(@NonNull final String key, final boolean orDefaultCast)
	{
		return ValueConverter2.toJsonArrayOr(getRawValue(key), orDefaultCast);
	}

	@Nullable
	@Override
	public synchronized Float getFloat(@NonNull final String key, @Nullable final Float defaultsTo)
	{
		return ValueConverter2.toFloatOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	@Override
	public synchronized Double getDouble(@NonNull final String key, @Nullable final Double defaultsTo)
	{
		return ValueConverter2.toDoubleOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	@Override
	public synchronized Boolean getBoolean(@NonNull final String key, @Nullable final Boolean defaultsTo)
	{
		return ValueConverter2.toBooleanOr(getRawValue(key), defaultsTo);
	}

	@Nullable
	public Object getRawValue(@NonNull final String key)
	{
		// opt() gives null only for a missing key. A stored JSON null comes back as
		// JSONObject.NULL.
		final Object value = json.opt(key);
		return (value == null) ? null : ValueConverter2.wrapJson(value);
	}

	@Contract(pure = true)
	public synchronized boolean valueEquals(@NonNull final String key, @NonNull final Object value)
	{
		final Object value_lhs = getRawValue(key);
		// When the caller's value is a JsonObject value wrapper, the stored value is wrapped the
		// same way so that both sides compare as like types.
		return ValueConverter2.valuesEqual(value, value instanceof JsonObject ? JsonValueWrapper.wrapValue(value_lhs) : value_lhs);
	}

	@Contract(pure = true)
	@Override
	public synchronized int length()
	{
		return json.length();
	}

	@Contract(value = "-> new", pure = true)
	@NonNull
	@Override
	public synchronized String toJsonString()
	{
		try {
			// Indents by 2 spaces. toString(int) can throw, and "{}" is returned in that case.
			return json.toString(2);
		} catch (final Exception ignored) { }
		return "{}";
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public synchronized String toString()
	{
		// Android's JSONObject.toString() returns null if encoding fails, so this falls back to
		// "{}".
		final String result = json.toString();
		return result == null ? "{}" : result;
	}

	@Override
	public synchronized int hashCode()
	{
		// Sums the key hashes only, so the result does not depend on insertion order.
		int hash = 0;
		final Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			hash += keys.next().hashCode();
		}
		return hash;
	}
}
