package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject;

/**
 * An object which is used to generate a result after handling network data.
 */
@AnyThread
public interface ResponseFactory
{
	/**
	 * Returns a result for the current request.
	 *
	 * @param attempt   The number of the current attempt that is being run.
	 * @param success   true when the request completed without a network error
	 * @param json      The response data, empty when the request failed.
	 * @return A result instance.
	 */
	@NonNull
	NetworkResult createResult(int attempt,
				   boolean success,
							   @NonNull JsonObject json);
}
