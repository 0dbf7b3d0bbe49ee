package com.kochava.consent.config;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Listener called whenever a Consent config state changes.
 */
@AnyThread
public interface ConfigListener
{
	/**
	 * Invoked when the state changes.
	 *
	 * @param config Instance of {@link ConsentConfig}
	 */
	@UiThread
	void onConfigChanged(@NonNull ConsentConfig config);
}
