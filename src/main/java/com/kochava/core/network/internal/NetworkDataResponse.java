/*
 * Wraps a finished request as a DataResponse. The base response keeps the success flag, the retry
 * settings and the logged request JSON, and this class adds the response payload. createSuccess
 * stores the real payload, while createFailure stores a value built from an empty string that
 * getData never hands out.
 */
package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonValueWrapper;
import com.kochava.core.network.base.internal.BaseNetworkResponse;

import org.jetbrains.annotations.Contract;

/**
 * Response object for when {@link NetworkClient} executions succeed or fail.
 */
@AnyThread
public final class NetworkDataResponse
	extends BaseNetworkResponse
	implements DataResponse
{
	@Contract(pure = true, value = "_, _ -> new")
	@NonNull
	public static DataResponse createSuccess(@NonNull final JsonObject2 json, @NonNull final JsonObject data )
	{
		// A success never retries and has a zero delay.
		return new NetworkDataResponse(true, false, 0, json, data );
	}

	@Contract(pure = true, value = " _, _, _ -> new")
	@NonNull
	public static DataResponse createFailure(boolean retry,
						 long retryDelayMs,
						 @NonNull final JsonObject2 json)
	{
		return new NetworkDataResponse(false, retry, retryDelayMs, json, JsonValueWrapper.fromString(""));
	}
	
	@NonNull
	public final JsonObject data;

	public NetworkDataResponse(boolean isSuccess, boolean willRetry, long retryDelayMs, @NonNull JsonObject2 json, @NonNull final JsonObject data )
	{
		super(isSuccess, willRetry, retryDelayMs, json);

		this.data = data;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public final JsonObject getData( )
	{
		// Callers must check isSuccess first, because on failure this throws instead of returning
		// the placeholder data.
		if (!isSuccess()) {
			throw new IllegalStateException( "Data not accessible on failure." );
		}

		return data;
	}
}
