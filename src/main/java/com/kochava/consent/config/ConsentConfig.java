package com.kochava.consent.config;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.Contract;

/**
 * Consent configuration state.
 */
@AnyThread
public interface ConsentConfig
{
	/**
	 * Checks if the config is ready.
	 *
	 * @return True if ready, otherwise false.
	 */
	@Contract(pure = true)
	boolean isReady();

	/**
	 * Checks if a mode exists in the configs modes array.
	 *
	 * @param mode String mode to check for.
	 * @return True if the mode exists, otherwise false.
	 */
	@Contract(pure = true)
	boolean isModeEnabled(@NonNull String mode);
}
