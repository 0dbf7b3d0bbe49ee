/*
 * Holds the app version, override version, version code and bundle id, and adds them under fl.*
 * keys to the JSON built by the parent frame data. A null override is stored as an empty string,
 * so its key is always written. Any other null value leaves its key out of the JSON.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoFrame extends FrameData {

    public final String appVersion;
    public final String appVersionOverride;
    public final String appVersionCode;
    public final String bundleId;
    public final int buildEnvironment;

    public AppInfoFrame(@NonNull String version,
                        String overrideVersion,
                        @NonNull String internalVersion,
                        @NonNull String bundleId) {
        this.appVersion = version;
        this.appVersionOverride = overrideVersion == null ? "" : overrideVersion;
        this.appVersionCode = internalVersion;
        this.bundleId = bundleId;
        // Always send int build environment 3
        this.buildEnvironment = 3;
    }

    /**
     * Leaves the key out when the value is null instead of writing a null entry.
     */
    public static void putIfNotNull(JSONObject json, String key, String value)
            throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        putIfNotNull(jsonObject, "fl.app.version", appVersion);
        putIfNotNull(jsonObject, "fl.app.version.override", appVersionOverride);
        putIfNotNull(jsonObject, "fl.app.version.code", appVersionCode);
        putIfNotNull(jsonObject, "fl.bundle.id", bundleId);
        // The build environment is a primitive int, so it is written without a null check.
        jsonObject.put("fl.build.environment", buildEnvironment);
        return jsonObject;
    }
}
