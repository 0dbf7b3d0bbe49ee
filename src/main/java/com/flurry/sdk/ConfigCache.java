package com.flurry.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that go with the cached config: its signature and the key ("lastRSA") it is
 * verified with. preferences is null when there is no context yet.
 */
public final class ConfigCache {
    public final SharedPreferences preferences;

    public ConfigCache() {
        Context context = ContextHolder.getContext();
        this.preferences = context != null ? context.getSharedPreferences("FLURRY_CONFIG_PREFERENCES", 0) : null;
    }

    public final String getSignature() {
        return this.preferences != null ? this.preferences.getString("lastSignature", null) : null;
    }

    public final void clear() {
        if (this.preferences != null) {
            this.preferences.edit().clear().apply();
        }
    }
}
