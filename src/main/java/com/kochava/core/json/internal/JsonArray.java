package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.json.JSONArray;

/**
 * An ordered list of JSON values. JsonArrayWrapper is the implementation.
 */
@AnyThread
public interface JsonArray
{
	/**
	 * Returns the JSONArray form of this array.
	 */
	@NonNull
	JSONArray toJSONArray();

	/**
	 * @return a copy of the array
	 */
	@NonNull
	JsonArray copy();

	@NonNull
	String toJsonString();

	boolean contains(@NonNull Object value);
}
