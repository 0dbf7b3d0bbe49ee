package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The kinds of JSON value. Invalid covers every type that is not a JSON value.
 */
@AnyThread
public enum JsonType
{
	String,
	Boolean,
	Int,
	Long,
	Float,
	Double,
	JsonObject,
	JsonArray,
	Null,
	Invalid;

	/**
	 * The type of a value. A Java null and JSON null both give Null.
	 */
	@NonNull
	public static JsonType getType(@Nullable final Object value)
	{
		if (value == null || value == JSONObject.NULL) {
			return Null;
		}
		return getType(value.getClass());
	}

	/**
	 * The type of a class, primitives included: int.class and Integer.class both give Int.
	 */
	@NonNull
	public static JsonType getType(@NonNull final Class<?> type)
	{
		if (type == java.lang.String.class) {
			return String;
		}
		if (type == boolean.class || type == java.lang.Boolean.class) {
			return Boolean;
		}
		if (type == int.class || type == Integer.class) {
			return Int;
		}
		if (type == long.class || type == java.lang.Long.class) {
			return Long;
		}
		if (type == float.class || type == java.lang.Float.class) {
			return Float;
		}
		if (type == double.class || type == java.lang.Double.class) {
			return Double;
		}
		if (JsonObject2.class.isAssignableFrom(type)) {
			return JsonObject;
		}
		if (com.kochava.core.json.internal.JsonArray.class.isAssignableFrom(type)) {
			return JsonArray;
		}
		return Invalid;
	}
}
