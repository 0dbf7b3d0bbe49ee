package com.kochava.consent.controller.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.config.ConfigListener;
import com.kochava.consent.config.ConsentConfig;
import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.usprivacy.UsPrivacy;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogFactory;
import com.kochava.core.json.internal.JsonObject2;

/**
 * Operations the consent SDK exposes to callers. ConsentController synchronizes every one of them,
 * so any thread may call them. createUsPrivacyDialog throws DialogNotReadyException until the
 * config is ready and its UI section is valid. putValue changes the object that getJson returns;
 * it does not change a copy.
 */
@AnyThread
public interface ControllerApi
{
    /**
     * Attaches a callback to receive config changes.
     *
     * @param configListener The listener.
     */
    void setConfigListener(@NonNull ConfigListener configListener);


    /**
     * Gets internal JSON.
     *
     * @return The JSON.
     */
    @NonNull JsonObject2 getJson();

    /**
     * Gets the consent config.
     *
     * @return The config.
     */
    @NonNull ConsentConfig getConfig();

    /**
     * Gets the us privacy string.
     *
     * @return The String.
     */
    @NonNull String getUsPrivacy();

    /**
     * Puts a string value into the internal JSON.
     *
     * @param key   The key.
     * @param value The value string.
     */
    void putValue(@NonNull String key, @NonNull String value);

    /**
     * Sets the us privacy string.
     *
     * @param usPrivacyString The String.
     */
    void setUsPrivacy(@NonNull String usPrivacyString);

    /**
     * Creates the us privacy dialog.
     *
     * @param context the context.
     * @param usPrivacy the UsPrivacy API.
     * @return the dialog factory.
     * @throws DialogNotReadyException If the dialog was unable to be created.
     */
    @NonNull UsPrivacyDialogFactory createUsPrivacyDialog(@NonNull Context context, @NonNull UsPrivacy usPrivacy) throws DialogNotReadyException;
}
