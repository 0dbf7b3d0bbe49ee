/*
 * Holds the unchangeable outcome of one network exchange: whether it succeeded, whether and after
 * how long to retry, and the details object the request helpers filled in, with subclasses such as
 * BitmapImageResult adding the payload.
 */
package com.kochava.core.network.base.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

import org.jetbrains.annotations.Contract;

@AnyThread
public abstract class BaseNetworkResponse
		implements NetworkResponse
{
	public final boolean success;
	public final boolean retry;
	/**
	 * Milliseconds; ImageLoader fills it from the target's result or, when that is negative, from
	 * getRetryDelayMillis.
	 */
	public final long retryDelay;
	
	@NonNull
	public final JsonObject2 details;
	
	public BaseNetworkResponse(
			final boolean isSuccess,
			final boolean shouldRetry,
			final long retryDelayMillis,
			@NonNull final JsonObject2 details)
	{
		this.success = isSuccess;
		this.retry = shouldRetry;
		this.retryDelay = retryDelayMillis;
		
		this.details = details;
	}
	
	@Override
	@Contract(pure = true)
	public final boolean getRetry()
	{
		return retry;
	}
	
	@Override
	@Contract(pure = true)
	public final long getRetryDelay()
	{
		return retryDelay;
	}
	
	@Override
	@NonNull
	@Contract(pure = true)
	public final JsonObject2 getDetails()
	{
		return details;
	}
	
	@Override
	@Contract(pure = true)
	public final boolean isSuccess()
	{
		return success;
	}
}
