package com.kochava.core.network.base.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * An HTTP request to one URI. BaseNetworkRequest is the base implementation.
 */
@AnyThread
public interface NetworkRequest
{
	/**
	 * Adds a header sent with the request.
	 */
	void addHeader(@NonNull String key, @NonNull String value);
}
