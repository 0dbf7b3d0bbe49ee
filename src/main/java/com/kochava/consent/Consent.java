package com.kochava.consent;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.config.ConfigListener;
import com.kochava.consent.config.ConsentConfig;
import com.kochava.consent.usprivacy.UsPrivacy;

/**
 * Every method may be called from any thread. At least one identity must be registered before
 * start; before then, the other calls only log a warning or return defaults.
 */
@AnyThread
public interface Consent
{
	/**
	 * Returns the current config, or a default one if the SDK is not started.
	 *
	 * @return The current config.
	 */
	@NonNull
	ConsentConfig getConfig();

	/**
	 * Configures a callback that will be invoked when a config is received.
	 *
	 * @param listener A callback that receives the config.
	 */
	void setConfigReceivedListener(@NonNull ConfigListener listener);

	/**
	 * Registers an identity.
	 *
	 * @param name  The identity name.
	 * @param value The identity value.
	 */
	void registerIdentity(@NonNull String name,
						  @NonNull String value);

	/**
	 * Starts the SDK.
	 *
	 * @param context A context whose application context is used by the SDK.
	 */
	void start(@NonNull Context context);

	/**
	 * Accesses the UsPrivacy Sub Module.
	 */
	@NonNull
	UsPrivacy getUsPrivacy();
}
