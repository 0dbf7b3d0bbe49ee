package com.kochava.consent.usprivacy.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * The UsPrivacyHandler interface is designed to manage and process US Privacy values
 * for tracking user consent preferences under US privacy regulations.
 * It stores and retrieves the US Privacy string
 * and maintains an audit trail of updates related to privacy settings.
 */
@AnyThread
public interface UsPrivacyHandler
{
    @NonNull
    String getUsPrivacyString();

    /**
     * Values are stored truncated to 128 characters.
     */
    void setUsPrivacyString(@NonNull final String usPrivacyString);

    void addAuditEntry(@NonNull final String text, final boolean fromCmp);

    /**
     * Begins change detection and auditing of the stored string; before this, setting only stores.
     */
    void start();
}
