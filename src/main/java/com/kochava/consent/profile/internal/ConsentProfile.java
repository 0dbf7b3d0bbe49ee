package com.kochava.consent.profile.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.audit.internal.AuditQueue;
import com.kochava.consent.config.internal.ConsentConfigModel;
import com.kochava.core.profile.internal.Profile;
import com.kochava.core.storage.prefs.internal.Prefs;

import org.jetbrains.annotations.Contract;

/**
 * The Profile interface for Consent Profiles
 *
 */
@AnyThread
public interface ConsentProfile
	extends Profile
{
	// region Gets
	/**
	 * The configuration to use
	 *
	 * @return The configuration
	 */
	@NonNull
	@Contract(pure = true)
	ConsentConfigModel getConfig();
	
	/**
	 * The UsPrivacy String to use
	 *
	 * @return The string.
	 */
	@NonNull
	@Contract(pure = true)
	String getUsPrivacyString();
	
	/**
	 * The queue of audits to process
	 *
	 * @return The queue
	 */
	@NonNull
	@Contract(pure = true)
	AuditQueue getAuditQueue();
	
	/**
	 * The shared prefs
	 *
	 * @return The prefs.
	 */
	@NonNull
	@Contract(pure = true)
	Prefs getPrefs();
	// endregion
	
	
	// region Sets
	/**
	 * Sets the us privacy string
	 *
	 * @param _usPrivacyString The string
	 */
	void setUsPrivacyString(@NonNull String _usPrivacyString);
	
	/**
	 * Sets the config of the profile
	 *
	 * @param _config The config
	 */
	void setConfig(@NonNull ConsentConfigModel _config);
	// endregion
}
