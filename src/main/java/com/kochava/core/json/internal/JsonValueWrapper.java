/*
 * Holds one JSON value of any kind (a string, a number, a wrapped object or array, the JSON null
 * or an invalid marker) and gives it type-aware equality and hashing. Values come in through
 * wrapValue, which folds null and invalid inputs onto two shared sentinels, or through parse,
 * which tries object, then array, then plain string. The type that JsonType reports for the held
 * value drives toString, equals and hashCode alike.
 */
package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ValueConverter2;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

@AnyThread
public final class JsonValueWrapper
		implements JsonObject
{
	@NonNull public static final Object NULL_VALUE = JSONObject.NULL;
	/**
	 * A private marker instance with no JSON meaning, stored for any value that JsonType reports
	 * as Invalid.
	 */
	@NonNull public static final Object INVALID_VALUE = new Object();
	@NonNull public final Object value;

	public JsonValueWrapper(@NonNull final Object value)
	{this.value = value;}

	@NonNull
	@Contract(pure = true)
	@Override
	public JsonType getType()
	{
		return JsonType.getType(value);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public Object getValue()
	{
		return value;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public JsonObject2 toJsonObject()
	{
		return ValueConverter2.toJsonObjectOr(value, true);
	}

	@NonNull
	@Override
	public String toString()
	{
		final JsonType type = getType();
		if (type == JsonType.Invalid) {
			return "invalid";
		}
		return value.toString();
	}

	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject parse(@NonNull final String json_string)
	{
		// Passing false makes each attempt return null on failure so the next form can be tried:
		// "[1]" fails as an object and becomes an array, while "abc" fails both and is kept as a
		// plain string.
		JsonObject2 json = JsonObjectWrapper.fromString(json_string, false);
		if (json != null) {
			return fromObject(json);
		}

		final JsonArray jsonArray = JsonArrayWrapper.fromString(json_string, false);
		if (jsonArray != null) {
			return fromArray(jsonArray);
		}

		return fromString(json_string);
	}

	@Contract(pure = true, value = "null -> false")
	@Override
	public final boolean equals(@Nullable final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final JsonValueWrapper lhs = this;
		final JsonValueWrapper rhs = (JsonValueWrapper) obj;
		final JsonType lhs_type = lhs.getType();
		final JsonType rhs_type = rhs.getType();

		if (lhs_type != rhs_type) {
			return false;
		}

		// The types already match here, so two nulls or two invalid values are equal whatever
		// object they hold.
		if (lhs_type == JsonType.Invalid || lhs_type == JsonType.Null) {
			return true;
		}

		final Object lhs_value = lhs.getValue();
		final Object rhs_value = rhs.getValue();
		return ValueConverter2.valuesEqual(lhs_value, rhs_value);
	}

	@Contract(pure = true)
	@Override
	public final int hashCode()
	{
		final JsonType type = getType();
		// All invalid values hash as "invalid", in line with equals treating them as equal; the
		// type name is appended so the value's text alone does not decide the hash.
		return ((type == JsonType.Invalid ? "invalid" : value.toString()) + type.toString()).hashCode();
	}

	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject wrapValue(@Nullable final Object value)
	{
		final JsonType type = JsonType.getType(value);

		if (value == null || type == JsonType.Null) {
			return new JsonValueWrapper(NULL_VALUE);
		}

		if (type == JsonType.Invalid) {
			return new JsonValueWrapper(INVALID_VALUE);
		}

		return new JsonValueWrapper(value);
	}

	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject fromString(@NonNull final String value)
	{
		return new JsonValueWrapper(value);
	}

	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject fromObject(@NonNull final JsonObject2 value)
	{
		return new JsonValueWrapper(value);
	}

	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static JsonObject fromArray(@NonNull final JsonArray value)
	{
		return new JsonValueWrapper(value);
	}
}
