/*
 * Serializes the app identity, SDK version, locale and id values into a JSON body and posts it as
 * a config fetch. create wraps the values, passing copy() of the ids. transmit builds a network
 * client with the body from toJson, adds the token header when a token is present, and executes
 * with this object as the ResponseFactory, so createResult decides whether the reply counts as
 * success.
 */
package com.kochava.consent.config.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.json.internal.JsonSerializer;
import com.kochava.core.json.internal.JsonType;
import com.kochava.core.json.internal.JsonValueWrapper;
import com.kochava.core.network.internal.BasicNetworkResult;
import com.kochava.core.network.internal.DataResponse;
import com.kochava.core.network.internal.NetworkClient;
import com.kochava.core.network.internal.NetworkRequest2;
import com.kochava.core.network.internal.NetworkResult;
import com.kochava.core.network.internal.ResponseFactory;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentRequestBody
		implements ConsentRequest, ResponseFactory
{
	@JsonSerialize(key = "pkg")
	@NonNull
	private final String packageName;

	@JsonSerialize(key = "platform")
	@NonNull
	private final String platform;

	@JsonSerialize(key = "sdk_version")
	@NonNull
	private final String sdkVersion;

	@JsonSerialize(key = "language")
	@NonNull
	private final String language;

	@JsonSerialize(key = "ids")
	@NonNull
	private final JsonObject2 ids;

	/**
	 * Creates a ConsentRequestBody object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public ConsentRequestBody()
	{
		packageName = "";
		platform = "";
		sdkVersion = "";
		language = "";
		ids = JsonObjectWrapper.createEmpty();
	}

	/**
	 * Creates a ConsentRequestBody object that uses the provided values.
	 *
	 * @param pkgAppGuid  The value that maps to the package.
	 * @param pkgAppName  The value that maps to the platform.
	 * @param pkgSdkVersion  The value that maps to the sdk version.
	 * @param localeTag  The value that maps to the language.
	 * @param pkgIds  The value that maps to the ids.
	 */
	@SuppressWarnings("WeakerAccess")
	public ConsentRequestBody(@NonNull final String pkgAppGuid,
							   @NonNull final String pkgAppName,
							   @NonNull final String pkgSdkVersion,
							   @NonNull final String localeTag,
							   @NonNull final JsonObject2 pkgIds)
	{
		// Argument names do not match the keys: the app GUID is sent as "pkg" and the app name as
		// "platform".
		packageName = pkgAppGuid;
		platform = pkgAppName;
		sdkVersion = pkgSdkVersion;
		language = localeTag;
		ids = pkgIds;
	}

	@NonNull
	@WorkerThread
	@Override
	public final DataResponse transmit(@NonNull final Context context,
									   final int runCount,
									   @NonNull final Uri sendUrl,
									   @NonNull final String token)
	{
		final NetworkClient networkClient =
				NetworkRequest2.create(context,
						sendUrl,
						JsonValueWrapper.fromObject(toJson()));
		// A blank token adds no header, so a first fetch, made while the stored config still has
		// its empty default token, is sent without one.
		if (!StringUtils.isBlank(token)) {
			networkClient.addHeader("Token", token);
		}
		return networkClient.execute(runCount, this);
	}

	@NonNull
	@Override
	public final NetworkResult createResult(final int retryCount,
											final boolean rawSuccess,
											@NonNull final JsonObject data)
	{
		// A transport failure and a reply whose data is not a JSON object are both reported as
		// retryable failures. Only an object reply succeeds, which doJob relies on when it reads
		// the data as a JSON object.
		if (!rawSuccess) {
			return BasicNetworkResult.createFailedRetryable();
		}

		if (data.getType() != JsonType.JsonObject) {
			return BasicNetworkResult.createFailedRetryable();
		}

		return BasicNetworkResult.createSucceeded();
	}

	@NonNull
	@Contract(pure = true)
	final public JsonObject2 toJson()
	{
		try {
			// If serialization fails the request still goes out, with an empty JSON object as its
			// body.
			return JsonSerializer.serialize(this);
		} catch (final JsonException ignore) {
		}

		return JsonObjectWrapper.createEmpty();
	}

	@NonNull
	@Contract(pure = true, value = "_, _, _, _, _ -> new")
	static public ConsentRequest create(@NonNull final String pkgAppGuid,
									@NonNull final String pkgAppName,
									@NonNull final String pkgSdkVersion,
									@NonNull final String localeTag,
									@NonNull final JsonObject2 pkgIds)
	{
		return new ConsentRequestBody(pkgAppGuid, pkgAppName, pkgSdkVersion, localeTag, pkgIds.copy());
	}
}
