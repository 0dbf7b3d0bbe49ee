/*
 * Immutable implementation of ControllerSettings that returns the values fixed at construction;
 * create is a plain factory over the constructor.
 */
package com.kochava.consent.controller.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ControllerSettingsData implements ControllerSettings {
    @NonNull
    public final Context context;

    @NonNull
    public final String sdkVersion;

    @NonNull
    public final String appGuid;

    @NonNull
    public final String appName;

    /**
     * Stored as given and returned by getJson, so ConsentController.putValue writes into this same
     * object. It is the only mutable state behind these otherwise final fields.
     */
    @NonNull
    public final JsonObject2 data;

    @NonNull
    public final Uri uri;

    /**
     * Declared pure: each call allocates a new instance and does nothing else.
     */
    @Contract(pure = true, value = "_, _, _, _, _, _ -> new")
    @NonNull
    public static ControllerSettings create(@NonNull final Context context,
                                            @NonNull final String sdkVersion,
                                            @NonNull final String appGuid,
                                            @NonNull final String canonicalAppGuid,
                                            @NonNull final JsonObject2 data,
                                            @NonNull final Uri uri) {
        return new ControllerSettingsData(
                context,
                sdkVersion,
                appGuid,
                canonicalAppGuid,
                data,
                uri
        );
    }

    public ControllerSettingsData(@NonNull final Context context,
                                  @NonNull final String sdkVersion,
                                  @NonNull final String appGuid,
                                  @NonNull final String canonicalAppGuid,
                                  @NonNull final JsonObject2 data,
                                  @NonNull final Uri uri) {
        this.context = context;
        // Arguments are mapped crosswise: getAppGuid returns the value passed as canonicalAppGuid,
        // while getAppName returns the value passed as appGuid. Callers of create must order their
        // arguments with this in mind.
        this.appGuid = canonicalAppGuid;
        this.appName = appGuid;
        this.sdkVersion = sdkVersion;
        this.data = data;
        this.uri = uri;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final String getAppGuid() {
        return appGuid;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final JsonObject2 getJson() {
        return data;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final String getAppName() {
        return appName;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final Uri getUri() {
        return uri;
    }

    @Override
    @NonNull
    @Contract(pure = true)
    public final Context getContext() {
        return context;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final String getSdkVersion() {
        return sdkVersion;
    }
}
