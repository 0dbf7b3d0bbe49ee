/*
 * Holds the minimum and maximum refresh intervals in seconds, read from the config's "config"
 * entry and handed to ConfigJob.canRun as milliseconds.
 */
package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.util.internal.TimeUtil;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class RefreshRateConfig
		implements RefreshRateModel
{
	@JsonSerialize(key = "refresh_minimum")
	private final double refreshMinimum;

	@JsonSerialize(key = "refresh_maximum")
	private final double refreshMaximum;

	/**
	 * Creates a RefreshRateConfig object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public RefreshRateConfig()
	{
		// Defaults: at least 600 s (10 min) between fetches, and a fetch is due after 3600 s (60
		// min) regardless.
		refreshMinimum = 600.0;
		refreshMaximum = 3600.0;
	}

	/**
	 * Returns the default empty value.
	 *
	 * @return The default empty value.
	 */
	@NonNull
	@Contract(pure = true, value = " -> new")
	public static RefreshRateModel createDefault()
	{
		return new RefreshRateConfig();
	}

	@Override
	@Contract(pure = true)
	public final long getMaxRefreshMillis()
	{
		// Converted on each call from the stored seconds, which may be fractional.
		return TimeUtil.secondsToMillis(refreshMaximum);
	}

	@Override
	@Contract(pure = true)
	public final long getMinRefreshMillis()
	{
		return TimeUtil.secondsToMillis(refreshMinimum);
	}

}
