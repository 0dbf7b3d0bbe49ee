package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.annotation.internal.JsonIgnore;
import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonArrayWrapper;
import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.json.internal.JsonSerializer;
import com.kochava.core.util.internal.TimeUtil;

import org.jetbrains.annotations.Contract;

/**
 * Immutable snapshot of the consent config. Each field is read from and written to the JSON key in
 * its annotation, so renaming a key changes the saved and received format.
 */
@AnyThread
public final class ConsentConfig
		implements ConsentConfigModel
{
	/**
	 * Key in the host object that holds the dialog settings read by getUiConfig. It is a constant,
	 * so the serializer skips it.
	 */
	@JsonIgnore
	@NonNull
	public static final String CCPA = "ccpa";

	@JsonSerialize(key = "ready")
	private final boolean ready;

	@JsonSerialize(key = "received_time_millis")
	private final long receivedTimeMillis;

	@JsonSerialize(key = "token")
	@NonNull
	private final String token;

	@JsonSerialize(interfaceImplType = RefreshRateConfig.class, key = "config")
	@NonNull
	private final RefreshRateModel config;

	@JsonSerialize(interfaceImplType = NetworkConfig.class, key = "networking")
	@NonNull
	private final NetworkConfigModel networking;

	@JsonSerialize(interfaceImplType = ConsentAuditConfig.class, key = "audit")
	@NonNull
	private final ConsentAuditConfigModel audit;

	@JsonSerialize(key = "modes")
	@NonNull
	private final JsonArray modes;

	@JsonSerialize(key = "host")
	@NonNull
	private final JsonObject2 host;

	/**
	 * Creates a ConsentConfig object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public ConsentConfig()
	{
		// Not ready, with a received time of 0, so refresh windows measured from it already lie in
		// the past and a fetch is allowed at once.
		ready = false;
		receivedTimeMillis = 0L;
		config = RefreshRateConfig.createDefault();
		networking = NetworkConfig.createDefault();
		audit = ConsentAuditConfig.createDefault();
		modes = JsonArrayWrapper.createEmpty();
		host = JsonObjectWrapper.createEmpty();
		token = "";
	}

	/**
	 * Creates a ConsentConfig object from a newly received result, marking it
	 * as ready and stamping the received time.
	 *
	 * @param json   The JsonObject to read.
	 * @return New instance.
	 */
	@NonNull
	@Contract("_ -> new")
	public static ConsentConfigModel fromNewJson(@NonNull final JsonObject2 json)
	{
		// Writes into the caller's object, which ConfigJob passes as a copy. The ready flag and
		// time are stamped before parsing so they persist through toJson.
		json.putBoolean("ready", true);
		json.putLong("received_time_millis", TimeUtil.nowMillis());

		return fromJson(json);
	}

	/**
	 * Creates a ConsentConfig object from a basic save result.
	 *
	 * @param json The JsonObject to read.
	 * @return New instance.
	 */
	@NonNull
	@Contract("_ -> new")
	public static ConsentConfigModel fromJson(@NonNull final JsonObject2 json)
	{
		// A parse failure gives the default config rather than an exception. Callers can tell it
		// apart only by isReady being false.
		try {
			return JsonSerializer.deserialize(json, ConsentConfig.class);
		} catch (final @NonNull JsonException e) {
			e.printStackTrace();

			return new ConsentConfig();
		}
	}

	/*
	 * Interface ConsentConfigModel Implementation
	 * ----------------------------------------
	 */

	/**
	 * Returns the time, in millis, when the results were received.
	 * <p>
	 * Returns 0 if the results were not received.
	 *
	 * @return The time, in millis, when the results were received, or 0 if the
	 * results were not received.
	 */
	@Override
	@Contract(pure = true)
	public final long getReceivedTimeMillis()
	{
		return receivedTimeMillis;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public final JsonObject2 toJson()
	{
		// If serialization fails, an empty object is returned instead of throwing.
		try {
			return JsonSerializer.serialize(this);
		} catch (final JsonException ignore) {
		}

		return JsonObjectWrapper.createEmpty();
	}

	@Override
	@Contract(pure = true)
	public final boolean isReady()
	{
		return ready;
	}

	@Override
	@Contract(pure = true)
	@NonNull
	public final ConsentUiConfigModel getUiConfig()
	{
		// A new UI config is parsed from the host entry on every call.
		return ConsentUiConfig.fromJson(host.getJsonObject(CCPA, true));
	}

	@Override
	@Contract(pure = true)
	@NonNull
	public final RefreshRateModel getRefreshRate()
	{
		return config;
	}

	@Contract(pure = true)
	@NonNull
	@Override
	final public String getToken()
	{
		return token;
	}

	@Contract(pure = true)
	@NonNull
	@Override
	final public ConsentAuditConfigModel getAudit()
	{
		return audit;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public final com.kochava.consent.config.ConsentConfig getState()
	{
		// The state depends only on ready, modes and host.
		return com.kochava.consent.config.ConsentConfigImpl.fromValues(ready, modes, host);
	}

	@Override
	@Contract(pure = true)
	@NonNull
	public final JsonArray getModes()
	{
		return modes;
	}

}
