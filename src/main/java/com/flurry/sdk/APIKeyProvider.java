/*
 * Derives a streaming API key from baseApiKey and caches it; baseApiKey must be set before the
 * first getStreamingApiKey call, because later calls reuse the cached key.
 */
package com.flurry.sdk;

import android.text.TextUtils;

public final class APIKeyProvider {

    public String streamingApiKey;
    public String baseApiKey;
    public static APIKeyProvider instance;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static APIKeyProvider getInstance() {
        if (instance == null) {
            instance = new APIKeyProvider();
        }

        return instance;
    }

    public final String getStreamingApiKey() {
        if (TextUtils.isEmpty(this.streamingApiKey)) {
            this.generateStreamingApiKey();
        }

        Logger.log(3, "APIKeyProvider", "Getting streaming apikey: " + this.streamingApiKey);
        return this.streamingApiKey;
    }

    public final void generateStreamingApiKey() {
        if (TextUtils.isEmpty(this.streamingApiKey)) {
            this.streamingApiKey = this.baseApiKey;
            if (!isDeviceCompatible()) {
                // Incompatible devices get a "0" suffix, e.g. base key "abc" becomes "abc0".
                this.streamingApiKey = this.streamingApiKey + "0";
            }

            Logger.log(3, "APIKeyProvider", "Generating a streaming apikey: " + this.streamingApiKey);
        }
    }

    public static boolean isDeviceCompatible() {
        // Compatible only when DeviceState reports state 0.
        return DeviceState.getState() == 0;
    }
}
