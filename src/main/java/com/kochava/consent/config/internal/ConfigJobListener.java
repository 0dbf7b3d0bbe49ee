package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Called on the job's worker thread after the new config is saved, with both configs so the change
 * can be compared.
 */
@AnyThread
public interface ConfigJobListener
{
	/**
	 * Called when config result completes and saves.
	 *
	 * @param oldConfig The config prior to the update.
	 * @param newConfig The newly updated config.
	 */
	void onConfigUpdated(@NonNull final ConsentConfigModel oldConfig,
						 @NonNull final ConsentConfigModel newConfig);
}
