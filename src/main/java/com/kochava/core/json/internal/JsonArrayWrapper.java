package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ValueConverter2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;

/**
 * Wraps a JSONArray as a JsonArray. Equality is decided index by index, so order matters, unlike
 * the object wrapper.
 */
@AnyThread
public final class JsonArrayWrapper
		implements JsonArray
{
	/**
	 * Shared with the caller, not copied. toJSONArray() returns this same instance.
	 */
	@NonNull public JSONArray json;

	public JsonArrayWrapper(@NonNull final JSONArray json) {this.json = json;}

	/**
	 * Wraps a {@link JSONArray} in a {@link JsonArray} wrapper class.
	 *
	 * @param value The JSONArray to wrap. It is not copied.
	 *
	 * @return JsonArray.
	 */
	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonArray wrap(@NonNull final JSONArray value)
	{
		return new JsonArrayWrapper(value);
	}

	/**
	 * Creates empty JsonArray.
	 */
	@NonNull
	@Contract(" -> new")
	public static JsonArray createEmpty()
	{
		return new JsonArrayWrapper(new JSONArray());
	}

	/**
	 * A helper function to create a JsonArray from a String, or return null.
	 *
	 * @param value         The string to parse.
	 * @param orDefaultCast If true, will return an empty JsonArray on failure.
	 *
	 * @return The JsonArray, or null.
	 */
	@Nullable
	@Contract("_, true -> new")
	public static JsonArray fromString(@NonNull final String value, final boolean orDefaultCast)
	{
		// Any parse failure falls through, including valid JSON that is not an array, such as
		// "{}".
		try {
			return new JsonArrayWrapper(new JSONArray(value));
		} catch (final Exception ignored) { }

		if (orDefaultCast) {
			return new JsonArrayWrapper(new JSONArray());
		}
		return null;
	}

	/**
	 * A helper function to create a JsonArray from a String. Creates an empty JsonArray on failure.
	 *
	 * @param value The string to parse.
	 *
	 * @return The JsonArray, or an empty JsonArray.
	 */
	@NonNull
	@Contract("_ -> new")
	public static JsonArray fromStringOrEmpty(@NonNull final String value)
	{
		return fromString(value, true);
	}

	/**
	 * Checks if the object is a JsonArrayWrapper and checks equality against the internal wrapped values.
	 *
	 * @param other The object to check.
	 *
	 * @return True if the object is a JsonArrayWrapper and the wrapped JSON have equal values at each index.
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

		final JsonArrayWrapper rhs = (JsonArrayWrapper) other;
		// This side is read under its own lock only, then rhs is read under its lock only, so
		// no thread holds both locks at once.
		final List<Object> values = new ArrayList<>();
		synchronized (this) {
			for (int index = 0; index < json.length(); index++) {
				values.add(getRawValue(index));
			}
		}
		if (values.size() != rhs.length()) {
			return false;
		}

		if (values.isEmpty()) {
			// Don't make scary loops out of the null object.
			return true;
		}

		// Lengths already match, so comparing in order by index covers every element of both.
		for (int index = 0; index < values.size(); index++) {
			final Object value_lhs = values.get(index);
			if (value_lhs == null) {
				return false;
			}
			if (!rhs.valueEquals(value_lhs, index)) {
				return false;
			}
		}

		return true;
	}

	@Contract(pure = true)
	@NonNull
	@Override
	public synchronized JSONArray toJSONArray() { return json; }

	@Nullable
	public Object getRawValue(final int index)
	{
		// opt() gives null for an index outside 0 to length() - 1.
		final Object value = json.opt(index);
		return (value == null) ? null : ValueConverter2.wrapJson(value);
	}

	@Contract(pure = true)
	public synchronized boolean valueEquals(@NonNull final Object value, final int index)
	{
		final Object value_lhs = getRawValue(index);
		return ValueConverter2.valuesEqual(value, value instanceof JsonObject ? JsonValueWrapper.wrapValue(value_lhs) : value_lhs);
	}

	@Contract(pure = true)
	@NonNull
	@Override
	public synchronized JsonArray copy()
	{
		// Copies by serialising and reparsing, so nested values are not shared. If reparsing
		// fails, an empty array is returned.
		return fromStringOrEmpty(json.toString());
	}

	@Contract(value = "-> new", pure = true)
	@NonNull
	@Override
	public synchronized String toJsonString()
	{
		try {
			return json.toString(2);
		} catch (final Exception ignored) { }
		return "[]";
	}

	@Contract(pure = true)
	public synchronized int length()
	{
		return json.length();
	}

	@Contract(pure = true)
	@Override
	public synchronized boolean contains(@NonNull final Object value)
	{
		// Linear scan that returns on the first equal element. An empty array always gives false.
		for (int index = 0; index < length(); index++) {
			Object value_rhs = null;
			final Object value_lhs = getRawValue(index);

			if (value instanceof JsonObject) {
				value_rhs = JsonValueWrapper.wrapValue(value_lhs);
			}

			// wrapValue() never returns null, so this only applies when value is not a JsonObject.
			if (value_rhs == null) {
				value_rhs = value_lhs;
			}

			if (ValueConverter2.valuesEqual(value, value_rhs)) {
				return true;
			}
		}
		return false;
	}

	@Contract(pure = true)
	@NonNull
	@Override
	public synchronized String toString()
	{
		// Android's JSONArray.toString() returns null if encoding fails, so this falls back to
		// "[]".
		final String result = json.toString();
		return result == null ? "[]" : result;
	}

	@Override
	public synchronized int hashCode()
	{
		// A little inefficient, but less on the programmer to maintain.
		return toString().hashCode();
	}
}
