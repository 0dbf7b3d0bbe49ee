package com.kochava.consent.audit.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.annotation.internal.JsonIgnore;
import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonArrayWrapper;
import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.json.internal.JsonSerializer;
import com.kochava.core.json.internal.JsonValueWrapper;
import com.kochava.core.network.internal.BasicNetworkResult;
import com.kochava.core.network.internal.DataResponse;
import com.kochava.core.network.internal.NetworkClient;
import com.kochava.core.network.internal.NetworkRequest2;
import com.kochava.core.network.internal.NetworkResult;
import com.kochava.core.network.internal.ResponseFactory;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

/**
 * Class which represents an audit entry.
 */
@AnyThread
public final class AuditEntryImpl
	implements AuditEntry, ResponseFactory
{
	/**
	 * Excluded from serialization so the parameter name never appears among the entry's JSON
	 * fields.
	 */
	@JsonIgnore
	private static final @NonNull String TOKEN_KEY = "Token";

	@JsonSerialize(key = "pkg")
	private final @NonNull String packageName;

	@JsonSerialize(key = "platform")
	private final @NonNull String platform;

	@JsonSerialize(key = "usertime")
	private final long userTime;

	@JsonSerialize(key = "text")
	private final @NonNull String text;

	@JsonSerialize(key = "internal")
	private final boolean internal;

	@JsonSerialize(key = "usp")
	private final @NonNull String usp;

	@JsonSerialize(key = "modes")
	private final @NonNull JsonArray modes;

	@JsonSerialize(key = "ids")
	private final @NonNull JsonObject2 ids;

	/**
	 * Default constructor.
	 */
	public AuditEntryImpl()
	{
		// Used as the fallback when deserialization fails. All fields are empty, the time is 0 and
		// internal is true.
		this.packageName = "";
		this.platform = "";
		this.userTime = 0;
		this.text = "";
		this.internal = true;
		this.usp = "";
		this.modes = JsonArrayWrapper.createEmpty();
		this.ids = JsonObjectWrapper.createEmpty();
	}

	@Contract("_ -> new")
	public static @NonNull AuditEntry fromJson(@NonNull final JsonObject2 json)
	{
		// Malformed or incompatible JSON gives an empty default entry instead of an exception, so
		// callers always get an entry.
		try {
			return JsonSerializer.deserialize(json, AuditEntryImpl.class);
		} catch (final JsonException ignore) {
			return new AuditEntryImpl();
		}
	}

	@Override
	@WorkerThread
	public @NonNull DataResponse buildRequest(
		@NonNull final Context context,
		final int attempt,
		@NonNull final Uri uri,
		@NonNull final String token)
	{
		// The body is this entry's serialized form. If serialization fails, that is an empty
		// object.
		final NetworkClient networkRequest = NetworkRequest2.create(context, uri, JsonValueWrapper.fromObject(this.toJson()));
		// A blank token is left out of the request entirely rather than sent as an empty
		// parameter.
		if (!StringUtils.isBlank(token)) {
			networkRequest.addHeader(TOKEN_KEY, token);
		}

		// This entry is passed as the response factory, so createResult below decides the outcome.
		return networkRequest.execute(attempt, this);
	}

	@Override
	public @NonNull JsonObject2 toJson()
	{
		// Returns an empty object rather than throwing. The entry is then stored and sent with no
		// fields.
		try {
			return JsonSerializer.serialize(this);
		} catch (final JsonException ignore) {
			return JsonObjectWrapper.createEmpty();
		}
	}

	@Override
	public @NonNull NetworkResult createResult(
		final int attempt,
		final boolean wasTransmitted,
		@NonNull final JsonObject responseData)
	{
		// The response body is ignored. Any transmission counts as success, and every failure is
		// treated as retryable.
		if (wasTransmitted) {
			return BasicNetworkResult.createSucceeded();
		}
		return BasicNetworkResult.createFailedRetryable();
	}

	/**
	 * Value constructor.
	 *
	 * @param packageName Package name of the application.
	 * @param platform    Platform name.
	 * @param userTime    User time.
	 * @param text        Text of the entry.
	 * @param internal    Internal flag.
	 * @param usp         USP string.
	 * @param modes       Modes of the entry.
	 * @param ids         Identifiers of the entry.
	 */
	public AuditEntryImpl(
		@NonNull final String packageName,
		@NonNull final String platform,
		final long userTime,
		@NonNull final String text,
		final boolean internal,
		@NonNull final String usp,
		@NonNull final JsonArray modes,
		@NonNull final JsonObject2 ids)
	{
		// Stores the arrays and objects by reference. Use fromValues when the caller may keep
		// modifying them.
		this.packageName = packageName;
		this.platform = platform;
		this.userTime = userTime;
		this.text = text;
		this.internal = internal;
		this.usp = usp;
		this.modes = modes;
		this.ids = ids;
	}

	/**
	 * Creates an entry from copies of the given values.
	 *
	 * @param packageName Package name of the application.
	 * @param platform    Platform name.
	 * @param userTime    User time.
	 * @param text        Text of the entry.
	 * @param internal    Internal flag.
	 * @param usp         USP string.
	 * @param modes       Modes of the entry.
	 * @param ids         Identifiers of the entry.
	 * @return An audit entry.
	 */
	@Contract(pure = true, value = " _, _, _, _, _, _, _, _ -> new")
	public static @NonNull AuditEntry fromValues(
		@NonNull final String packageName,
		@NonNull final String platform,
		final long userTime,
		@NonNull final String text,
		final boolean internal,
		@NonNull final String usp,
		@NonNull final JsonArray modes,
		@NonNull final JsonObject2 ids)
	{
		// The modes and ids are copied, so later changes by the caller do not alter the stored
		// entry.
		return new AuditEntryImpl(packageName, platform, userTime, text, internal, usp, modes.copy(), ids.copy());
	}
}
