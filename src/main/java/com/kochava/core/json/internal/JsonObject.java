package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * One JSON value of any type: an object, an array, a string, a number, a boolean or null.
 * JsonValueWrapper is the implementation.
 */
@AnyThread
public interface JsonObject
{
	@NonNull
	JsonType getType();

	@NonNull
	Object getValue();

	/**
	 * The value as an object, or an empty object when it is not one.
	 */
	@NonNull
	JsonObject2 toJsonObject();
}
