/*
 * Immutable NetworkResult holding a success flag, a retry flag and a retry delay, read back
 * through the interface getters. The three factories cover the usual cases. The retryable failure
 * uses a delay of -1, which NetworkResult defines as "use the default delay for this attempt".
 */
package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class BasicNetworkResult
	implements NetworkResult
{
	@Contract(pure = true, value = " -> new")
	@NonNull
	public static NetworkResult createSucceeded()
	{
		return new BasicNetworkResult(true, false, 0);
	}

	@Contract(pure = true, value = " -> new")
	@NonNull
	public static NetworkResult createFailedRetryable()
	{
		// The delay is negative, so NetworkRequest2.buildResult replaces it with
		// getRetryDelayMillis(attempt).
		return new BasicNetworkResult(false, true, -1);
	}

	@Contract(pure = true, value = " -> new")
	@NonNull
	public static NetworkResult createFailed()
	{
		return new BasicNetworkResult(false, false, 0);
	}

	public BasicNetworkResult(boolean isSuccess, boolean willRetry, long retryDelayMs)
	{
		this.success = isSuccess;
		this.retry = willRetry;
		this.retryDelay = retryDelayMs;
	}

	public final boolean success;
	public final boolean retry;
	public final long retryDelay;

	@Contract(pure = true)
	@Override
	public final boolean isSuccess()
	{
		return success;
	}

	@Contract(pure = true)
	@Override
	public final boolean getRetry()
	{
		return retry;
	}

	@Contract(pure = true)
	@Override
	public final long getRetryDelay()
	{
		return retryDelay;
	}
}
