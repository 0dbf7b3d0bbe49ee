/*
 * Read-only accessors for the app identifiers, shared JSON, a Uri, the Android context and the SDK
 * version, read by the controller and jobs.
 */
package com.kochava.consent.controller.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

@AnyThread
public interface ControllerSettings {
    @NonNull
    String getAppGuid();

    @NonNull
    JsonObject2 getJson();

    @NonNull
    String getAppName();

    @NonNull
    Uri getUri();

    @NonNull
    Context getContext();

    @NonNull
    String getSdkVersion();
}
