/*
 * Holds the consent SDK singleton, which buffers registered identities in a local JSON object
 * until start, then builds a controller from settings that include those identities and a config
 * URI. After start, config reads, the config listener and new identities go through the controller
 * instead of the buffer. Every public state change runs under the shared LOCK, which is also
 * handed to the UsPrivacy sub module so both serialize on one monitor. At least one identity must
 * be registered before start, and config access only works after start.
 */
package com.kochava.consent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.consent.config.ConfigListener;
import com.kochava.consent.config.ConsentConfig;
import com.kochava.consent.config.ConsentConfigImpl;
import com.kochava.consent.controller.internal.ControllerApi;
import com.kochava.consent.controller.internal.ConsentController;
import com.kochava.consent.controller.internal.ControllerSettings;
import com.kochava.consent.controller.internal.ControllerSettingsData;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.usprivacy.UsPrivacy;
import com.kochava.consent.usprivacy.UsPrivacyImpl;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.process.ProcessChecker;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentSdk
		implements Consent
{
	@NonNull
	public static final TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "Consent");

	/**
	 * Shared monitor for this class and the UsPrivacy sub module created in the constructor.
	 */
	@NonNull
	public static final Object LOCK = new Object();

	/**
	 * Volatile so the unsynchronized first check in getInstance sees a fully published instance.
	 */
	@Nullable
	public static volatile Consent instance = null;

	// Sub Modules
	@NonNull
	public final UsPrivacyImpl usPrivacy;

	// State
	@NonNull
	public final JsonObject2 identities;

	/**
	 * When non-null at start, this URI is used instead of the system property or built-in default.
	 */
	@Nullable
	public Uri configUri = null;

	// Starts nulled
	@SuppressWarnings({ "ConstantConditions", "FieldMayBeFinal" })
	@Nullable
	public ControllerApi controller = null;

	/**
	 * Double-checked locking: the second null test inside the lock stops two racing threads from
	 * each creating an instance.
	 */
	@NonNull
	public static Consent getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new ConsentSdk();
				}
			}
		}

		return instance;
	}

	public ConsentSdk() {
		usPrivacy = UsPrivacyImpl.create(LOCK);
		identities = JsonObjectWrapper.createEmpty();
	}

	@NonNull
	@Override
	public ConsentConfig getConfig() {
		synchronized (LOCK) {
			// Before start, each call returns a newly created default config rather than failing.
			if (controller == null) {
				logger.warn("getConfig failed, sdk not started");
				return ConsentConfigImpl.createDefault();
			}

			return controller.getConfig();
		}
	}

	@Override
	public void setConfigReceivedListener(@NonNull final ConfigListener listener) {
		synchronized (LOCK) {

			if (listener == null) {
				logger.warn("Cannot set config received listener, invalid listener");
				return;
			}

			if (controller == null) {
				logger.warn("Cannot set config received listener, sdk not started");
				return;
			}

			logger.info("setting config received listener: ");

			controller.setConfigListener(listener);
		}
	}

	@NonNull
	@Contract(pure = true)
	public JsonObject2 getIdentities() {
		// Returns the pre-start buffer or, once started, the controller's JSON, so the identity
		// limit counts whichever store is active.
		synchronized (LOCK) {
			if (controller == null) {
				return identities;
			}

			return controller.getJson();
		}
	}

	@Override
	public void registerIdentity(@NonNull final String name,
								 @NonNull final String value) {
		synchronized (LOCK) {
			if (StringUtils.isBlank(name) || StringUtils.isBlank(value)) {
				logger.warn("Cannot register identity, invalid name or value");
				return;
			}

			// The cap of 100 is checked before the put, so at 100 entries even a name already
			// present is refused.
			if (getIdentities().length() >= 100) {
				logger.warn("Cannot register identity, at maximum identity count");
				return;
			}

			// Both strings are truncated with a limit of 128 before logging and storing, so the
			// logged name matches the stored key.
			final String truncatedName = StringUtils.truncate(name, 128);
			final String truncatedValue = StringUtils.truncate(value, 128);

			logger.info("registering identity: name: " + truncatedName);

			// Before start, identities collect in the buffer that start later passes to the
			// controller settings.
			if (controller == null) {
				identities.putString(truncatedName, truncatedValue);
			} else {
				controller.putValue(truncatedName, truncatedValue);
			}
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public void start(@NonNull final Context context) {
		synchronized (LOCK) {
			if (context == null || context.getApplicationContext() == null) {
				logger.error("Cannot start, invalid context");
				return;
			}

			// Checks only the pre-start buffer, so registerIdentity must succeed at least once
			// before start.
			if (identities.length() == 0) {
				logger.error("Cannot start, no registered identities");
				return;
			}

			if (!ProcessChecker.getInstance().isCurrentProcess(context.getApplicationContext())) {
				logger.warn("Cannot start, not running in the primary process");
				return;
			}

			// Checked after the process test, so a call from a secondary process warns about the
			// process even if already started.
			if (controller != null) {
				logger.warn("Cannot start, already started");
				return;
			}

			final Context applicationContext = context.getApplicationContext();
			final String appPackageName = applicationContext.getPackageName();
			final JsonObject2 identitiesData = identities.copy();

			final ControllerSettings controllerSettings = ControllerSettingsData.create(
					applicationContext,
					"AndroidConsent 1.1.0",
					"android",
					appPackageName,
					identitiesData,
					// The system property consent.config.url, when set, replaces the default config URL.
					configUri == null ? StringUtils.parseUri(System.getProperty("consent.config.url", "https://icm.sdk-vendor.example/v1/config")) : configUri
			);

			logger.info("Starting: sdkVersion: AndroidConsent 1.1.0");
			logger.verbose("!SDK-VERSION-STRING!:com.kochava.consent:consent:release:1.1.0");

			// The controller is assigned and handed to UsPrivacy inside the same lock, so no
			// caller sees one set without the other.
			controller = ConsentController.create(controllerSettings);
			usPrivacy.setController(controller);
		}
	}

	@NonNull
	@Contract(pure = true)
	@Override
	public UsPrivacy getUsPrivacy() {
		// No lock is needed because the field is final and set in the constructor.
		return usPrivacy;
	}
}
