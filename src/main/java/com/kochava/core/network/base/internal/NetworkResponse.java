package com.kochava.core.network.base.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

/**
 * Outcome of a request: success, whether and when to retry, and the details recorded about it.
 * BaseNetworkResponse is the base implementation.
 */
@AnyThread
public interface NetworkResponse
{
	boolean isSuccess();

	boolean getRetry();

	/**
	 * @return The delay in milliseconds before a retry.
	 */
	long getRetryDelay();

	/**
	 * @return What was recorded about the request: method, headers, duration, url, response or error.
	 */
	@NonNull
	JsonObject2 getDetails();
}
