/*
 * Holds a consent config snapshot: a ready flag, the list of enabled modes and a host object. A
 * mode counts as enabled when it is in that list. fromValues copies the array and object it is
 * given, while the constructor keeps the references it receives. toJson and toString write the
 * same three fields under the keys ready, modes and host.
 */
package com.kochava.consent.config;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonArrayWrapper;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentConfigImpl
	implements ConsentConfig
{
	public final boolean ready;

	public final @NonNull JsonArray modes;

	public final @NonNull JsonObject2 host;

	/**
	 * Constructor.
	 *
	 * @param ready True if ready.
	 * @param modes Array of modes.
	 * @param host  Host data.
	 */
	public ConsentConfigImpl(
		final boolean ready,
		@NonNull final JsonArray modes,
		@NonNull final JsonObject2 host)
	{
		this.ready = ready;
		this.modes = modes;
		this.host = host;
	}

	@Override
	@Contract(pure = true)
	public boolean isReady()
	{
		return ready;
	}

	@Override
	@Contract(pure = true)
	public boolean isModeEnabled(@NonNull final String mode)
	{
		// Covers callers that pass null despite the annotation; a null mode is reported as not
		// enabled.
		if (mode == null) {
			return false;
		}
		// Checks whether the mode is in the list; with modes "a" and "b", asking for "a" gives
		// true and "c" gives false.
		return modes.contains(mode);
	}

	/**
	 * Creates the config.
	 *
	 * @param ready True if ready.
	 * @param modes Array of modes.
	 * @param host  Host data.
	 * @return Instance of {@link ConsentConfig}
	 */
	@NonNull
	@Contract(pure = true, value = "_, _, _ -> new")
	public static ConsentConfig fromValues(
		final boolean ready,
		@NonNull final JsonArray modes,
		@NonNull final JsonObject2 host)
	{
		return new ConsentConfigImpl(ready, modes.copy(), host.copy());
	}

	@NonNull
	@Contract(pure = true, value = "-> new")
	public static ConsentConfig createDefault()
	{
		// The default is not ready and has no modes, so isModeEnabled returns false for every
		// mode.
		return new ConsentConfigImpl(false, JsonArrayWrapper.createEmpty(), JsonObjectWrapper.createEmpty());
	}

	@Override
	@NonNull
	public String toString()
	{
		return toJson().toString();
	}

	@NonNull
	public JsonObject2 toJson()
	{
		final JsonObject2 out = JsonObjectWrapper.createEmpty();
		// A new object is built on each call; for the default config it holds ready false, an
		// empty modes array and an empty host object.
		out.putBoolean("ready", ready);
		out.putJsonArray("modes", modes);
		out.putJsonObject("host", host);
		return out;
	}
}
