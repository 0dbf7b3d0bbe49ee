/*
 * Keeps the US Privacy string in the profile's prefs under the IABUSPrivacy_String key, and queues
 * an audit entry whenever the stored value differs from the copy the profile holds. Changes arrive
 * through setUsPrivacyString, or through onPrefChanged once start has registered this object as a
 * prefs listener. Both paths, and start itself, lead to checkIfStringChanged, which updates the
 * profile copy and writes an entry stamped with app and config details. Public entry points lock
 * on this instance, so checks and writes never interleave.
 */
package com.kochava.consent.usprivacy.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.audit.internal.AuditEntry;
import com.kochava.consent.audit.internal.AuditEntryImpl;
import com.kochava.consent.config.internal.ConsentConfigModel;
import com.kochava.consent.controller.internal.ControllerSettings;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.storage.prefs.internal.Prefs;
import com.kochava.core.storage.prefs.internal.PrefsListener;
import com.kochava.core.util.internal.StringUtils;
import com.kochava.core.util.internal.TimeUtil;

import org.jetbrains.annotations.Contract;

/**
 * The UsPrivacyManager class is designed to manage and process US Privacy values
 * for tracking user consent preferences under US privacy regulations.
 * It interacts with the storage prefs to store and retrieve the US Privacy string,
 * processes state changes, and maintains an audit trail of updates related to privacy settings.
 */
@AnyThread
public final class UsPrivacyManager
        implements UsPrivacyHandler, PrefsListener
{
    @NonNull
    public static final TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "UsPrivacyManager");

    @NonNull
    public final ConsentProfile profile;

    @NonNull
    public final ControllerSettings controller;

    /**
     * Set by start and never cleared. Until then, setUsPrivacyString only stores the value and
     * skips the change check, which start performs itself.
     */
    public boolean started = false;

    @NonNull
    @Contract(" _, _ -> new")
    public static UsPrivacyHandler create(@NonNull final ConsentProfile profile, @NonNull final ControllerSettings controller) {
        return new UsPrivacyManager(profile, controller);
    }

    public UsPrivacyManager(@NonNull final ConsentProfile profile, @NonNull final ControllerSettings controller) {
        this.profile = profile;
        this.controller = controller;
    }

    @Override
    @NonNull
    public synchronized String getUsPrivacyString() {
        // An absent key yields an empty string, and the result is cut to at most 128 characters,
        // the same limit used when writing.
        return StringUtils.truncate(profile.getPrefs().getString("IABUSPrivacy_String", ""), 128);
    }

    @Override
    public void onPrefChanged(@NonNull final Prefs prefs, @NonNull final String key) {
        if (!"IABUSPrivacy_String".equals(key)) { return; }

        logger.debug("onStoragePrefsChanged: ");

        // The lock is taken only after the key filter, so unrelated pref changes never contend for
        // it; checkIfStringChanged is unsynchronized and relies on callers holding this lock.
        synchronized (this) {
            checkIfStringChanged();
        }
    }

    @Override
    public synchronized void setUsPrivacyString(@NonNull final String usPrivacyString) {
        logger.debug("setString: ");

        // The value is truncated before it is stored, so an over-long string is saved exactly as
        // getUsPrivacyString will later return it, and comparisons stay consistent.
        profile.getPrefs().putString2("IABUSPrivacy_String", StringUtils.truncate(usPrivacyString, 128));

        if (started) {
            checkIfStringChanged();
        }
    }

    @Override
    public synchronized void addAuditEntry(@NonNull final String text, final boolean fromCmp) {
        // The caller's fromCmp flag is kept, unlike automatic change entries, which always pass
        // true.
        this.writeAuditEntry(StringUtils.truncate(text, 128), fromCmp, getUsPrivacyString());
    }

    public void writeAuditEntry(@NonNull final String text, final boolean fromCmp, @NonNull final String currentString) {
        // A full queue drops the new entry with a warning rather than displacing older ones.
        if (profile.getAuditQueue().isFull()) {
            logger.warn("Could not add audit entry, audit queue is full");
            return;
        }
        // A disabled audit blocks entries only once the config is ready; before that, entries are
        // still queued.
        if (profile.getConfig().isReady() && !profile.getConfig().getAudit().isEnabled()) {
            logger.debug("Could not add audit entry, audit is disabled");
            return;
        }

        logger.debug("Adding Audit Entry, text: " + text + ", internal: " + fromCmp);

        final ConsentConfigModel configModel = profile.getConfig();
        final AuditEntry auditEntry = AuditEntryImpl.fromValues(
                controller.getAppGuid(),
                controller.getAppName(),
                TimeUtil.nowSeconds(),
                text,
                fromCmp,
                currentString,
                configModel.getModes(),
                controller.getJson()
        );

        profile.getAuditQueue().add(auditEntry);
    }

    public void checkIfStringChanged() {
        logger.debug("CheckIfStringChanged: ");

        final String currentString = getUsPrivacyString();

        // Equal values, including repeated writes of the same string, produce no entry. The
        // profile copy is updated before the entry is written, so a second check with the same
        // value stays silent.
        if (!profile.getUsPrivacyString().equals(currentString)) {
            logger.debug("CheckIfStringChanged: Change Occurred, adding audit entry");

            profile.setUsPrivacyString(currentString);

            writeAuditEntry("Updated USP", true, currentString);
        }
    }

    @Override
    public synchronized void start() {
        started = true;
        // Checking before the listener is registered audits any value written while started was
        // false, since setUsPrivacyString skipped the check then.
        checkIfStringChanged();

        profile.getPrefs().addListener(this);
    }
}
