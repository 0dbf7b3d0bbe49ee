package com.kochava.core.network.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.json.internal.JsonValueWrapper;
import com.kochava.core.network.base.internal.BaseNetworkRequest;
import com.kochava.core.util.internal.TimeUtil;
import com.kochava.core.util.internal.ValueConverter2;

import java.io.IOException;

import org.jetbrains.annotations.Contract;

/**
 * Network request implementation that uses the {@link ResponseFactory} to create a {@link DataResponse}
 */
@AnyThread
public final class NetworkRequest2
	extends BaseNetworkRequest
	implements NetworkClient
{
	@Contract(pure = true, value = "_, _, _ -> new")
	@NonNull
	public static NetworkClient create(@NonNull Context context, @NonNull Uri url, @NonNull JsonObject payload)
	{
		return new NetworkRequest2(context, url, payload);
	}

	public NetworkRequest2(@NonNull Context context, @NonNull Uri url, @Nullable JsonObject payload)
	{
		super(context, url, payload);
	}

	/**
	 * Synchronized, so one instance runs only one transmission at a time. Each call builds its own
	 * log object and returns a new response.
	 */
	@NonNull
	@Override
	@WorkerThread
	public synchronized final DataResponse execute(int attempt, @NonNull ResponseFactory responseFactory )
	{
		// Prepare the information that will be logged for the request.
		final long startTimeMs = TimeUtil.nowMillis();

		// Both are set before the try so the finally block can log them on every path. On failure,
		// responseData stays the empty-string value.
		final JsonObject2 jsonResult = JsonObjectWrapper.createEmpty();
		boolean success = false;

		JsonObject responseData = JsonValueWrapper.fromString("");

		try {
			responseData = fetchJson(jsonResult, context, uri, headers, requestBody);

			success = true;
		}
		// On IOException return the result.
		catch (final IOException e) {
			jsonResult.putString("error", ValueConverter2.toStringOr(e.getMessage(), ""));

			// The return expression runs before the finally block. So buildResult sees jsonResult
			// with only the error entry, and duration, url and response are added afterwards.
			return buildResult(attempt,responseFactory, jsonResult, success, responseData);
		}
		// Always log regardless of return path or error.
		finally {
			jsonResult.putDouble("duration", TimeUtil.millisToSeconds(TimeUtil.nowMillis() - startTimeMs));
			jsonResult.putString("url", uri.toString());
			jsonResult.putValue("response", responseData);
		}

		// On success return the result.
		return buildResult(attempt,responseFactory, jsonResult, success, responseData);
	}

	/**
	 * The factory, not the transport outcome, decides success. A negative retry delay from the
	 * factory means getRetryDelayMillis(attempt) is used instead.
	 */
	public final DataResponse buildResult(int attempt, @NonNull final ResponseFactory responseFactory, @NonNull final JsonObject2 jsonResult, boolean success, @NonNull final JsonObject responseData)
	{
		final NetworkResult result = responseFactory.createResult(attempt, success, responseData);

		if (result.isSuccess())
		{
			return NetworkDataResponse.createSuccess(jsonResult, responseData );
		}
		else if (result.getRetryDelay() < 0)
		{
			return NetworkDataResponse.createFailure(
				result.getRetry(),
				getRetryDelayMillis(attempt),
				jsonResult);
		}
		else
		{
			return NetworkDataResponse.createFailure(
				result.getRetry(),
				result.getRetryDelay(),
				jsonResult);
		}
	}
}
