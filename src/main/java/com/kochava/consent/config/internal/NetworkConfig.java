package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.annotation.internal.JsonSerialize;

import org.jetbrains.annotations.Contract;

/**
 * Holds "seconds_per_request" from the response. There is no getter, so the value is only carried
 * through serialization.
 */
@AnyThread
public final class NetworkConfig
		implements NetworkConfigModel
{
	@JsonSerialize(key = "seconds_per_request")
	private final double secondsPerRequest;

	/**
	 * Creates a NetworkConfig object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public NetworkConfig()
	{
		// A default of 0.0 seconds per request.
		secondsPerRequest = 0.0;
	}

	/**
	 * Returns the default empty value.
	 *
	 * @return The default empty value.
	 */
	@NonNull
	@Contract(pure = true, value = "-> new")
	public static NetworkConfigModel createDefault()
	{
		return new NetworkConfig();
	}
}
