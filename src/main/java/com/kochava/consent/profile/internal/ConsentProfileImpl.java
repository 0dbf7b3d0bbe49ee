/*
 * Holds the consent profile: its config, US privacy string, audit queue and preference stores.
 * load() fills these on a worker thread by opening a named preference store, an unnamed global
 * store and a persistent audit queue, then reading back the saved config and string. Every getter
 * and setter first calls waitUntilReady and then works under this object's monitor. Setters change
 * the field and persist it to the named store in one step.
 */
package com.kochava.consent.profile.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.consent.audit.internal.AuditQueue;
import com.kochava.consent.audit.internal.PersistentAuditQueue;
import com.kochava.consent.config.internal.ConsentConfig;
import com.kochava.consent.config.internal.ConsentConfigModel;
import com.kochava.core.profile.internal.ProfileCallback;
import com.kochava.core.profile.internal.ProfileLoader;
import com.kochava.core.storage.prefs.internal.Prefs;
import com.kochava.core.storage.prefs.internal.SharedPrefsStore;
import com.kochava.core.task.manager.internal.TaskManager;

import org.jetbrains.annotations.Contract;

/**
 * Consent profile implementation
 *
 */
@AnyThread
public final class ConsentProfileImpl
	extends ProfileLoader
	implements ConsentProfile
{
	/**
	 * Named store for this profile's own values; it is set only in load, so it stays null until
	 * load has run.
	 */
	@Nullable public Prefs          prefs          = null;
	/**
	 * Unnamed store from SharedPrefsStore.create; this one, not prefs, is what getPrefs returns.
	 */
	@Nullable public Prefs          globalPrefs    = null;
	@Nullable public AuditQueue     auditQueue     = null;
	@Nullable public ConsentConfigModel config         = null;
	@Nullable public String         usPrivacyString = null;
	
	public ConsentProfileImpl(@NonNull final Context _context, @NonNull final TaskManager _taskManager, @NonNull final ProfileCallback _callback) {
		super(_context, _taskManager, _callback);
	}
	
	@NonNull
	@Override
	@Contract(pure = true)
	public ConsentConfigModel getConfig() {
		waitUntilReady();
		synchronized( this ) {
			return config;
		}
	}
	
	@NonNull
	@Override
	@Contract(pure = true)
	public String getUsPrivacyString() {
		waitUntilReady();
		synchronized( this ) {
			return usPrivacyString;
		}
	}
	
	@NonNull
	@Override
	@Contract(pure = true)
	public AuditQueue getAuditQueue() {
		waitUntilReady();
		synchronized( this ) {
			return auditQueue;
		}
	}
	
	@NonNull
	@Override
	@Contract(pure = true)
	public Prefs getPrefs() {
		waitUntilReady();
		synchronized( this ) {
			return globalPrefs;
		}
	}
	
	/**
	 * The field update and the write under us_privacy_string share one synchronized block, so no
	 * other call locked on this object runs between them.
	 */
	@Override
	public void setUsPrivacyString(@NonNull final String _usPrivacyString) {
		waitUntilReady();
		synchronized( this ) {
			usPrivacyString = _usPrivacyString;
			
			prefs.putString2("us_privacy_string", _usPrivacyString);
		}
	}
	
	@Override
	public void setConfig(@NonNull final ConsentConfigModel _config) {
		waitUntilReady();
		synchronized( this ) {
			config = _config;
			
			// Saved as JSON under config_response, the same key load reads back through
			// ConsentConfig.fromJson.
			prefs.putJsonValue("config_response", _config.toJson());
		}
	}
	
	
	// region Init
	@Override
	@WorkerThread
	public void load() {
		// These stores are opened first because every later read here, and every setter, goes
		// through prefs.
		prefs = SharedPrefsStore.createNamed(context, taskManager, "com.kochava.consent.consent.profile");
		globalPrefs = SharedPrefsStore.create(context, taskManager);
		auditQueue = PersistentAuditQueue.create(context, taskManager, "com.kochava.consent.consent.profile.auditqueue", 100);
		
		// Read and store the profile version
		prefs.getLong("version", 1L);
		prefs.putLong2("version", 1L);
		
		// region Profile Data
		config = ConsentConfig.fromJson(prefs.getJsonValue("config_response", true));
		// Falls back to an empty string when nothing has been saved yet.
		usPrivacyString = prefs.getString("us_privacy_string", "");
		// endregion
	}
	// endregion
	
	
	// region Creation
	/**
	 * Returns a new profile instance
	 */
	@NonNull
	@Contract(pure = true, value = "_, _, _ -> new")
	public static ConsentProfile create(
		@NonNull final Context _context, @NonNull final TaskManager _taskManager, @NonNull final ProfileCallback _callback)
	{
		return new ConsentProfileImpl(_context, _taskManager, _callback);
	}
	// endregion
}
