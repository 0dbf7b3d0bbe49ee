package com.kochava.consent.audit.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.network.internal.DataResponse;

/**
 * Interface representing a single audit entry.
 */
@AnyThread
public interface AuditEntry
{
	/**
	 * Request factory.
	 *
	 * @param context App context.
	 * @param attempt The current attempt for a given response sequence.
	 * @param uri     Endpoint URI.
	 * @param token   Token sent with the request when not blank.
	 * @return A result object.
	 */
	@WorkerThread
	@NonNull DataResponse buildRequest(
		@NonNull Context context,
		int attempt,
		@NonNull Uri uri,
		@NonNull String token);

	/**
	 * Converts to JSON.
	 *
	 * @return {@link JsonObject2}
	 */
	@NonNull JsonObject2 toJson();
}
