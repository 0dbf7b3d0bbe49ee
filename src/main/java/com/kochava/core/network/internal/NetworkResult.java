package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;

/**
 * Returned by a ResponseFactory, and turned into a DataResponse by NetworkRequest2.buildResult.
 */
@AnyThread
public interface NetworkResult
{
	/**
	 * Returns whether the network call succeeded.
	 *
	 * @return true when the network call succeeded and no errors were encountered.
	 */
	boolean isSuccess();

	/**
	 * Returns whether this request should be attempted again.
	 *
	 * @return The requested retry value.
	 */
	boolean getRetry();

	/**
	 * @return The delay before the request is attempted again. If less than 0, the default delay for the attempt is used.
	 */
	long getRetryDelay( );
}
