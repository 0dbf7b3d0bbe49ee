package com.flurry.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Source of the device ID (the Android ID); ready once that ID can be read.
 */
public final class IdProvider extends ObserverProvider<IdChangeEvent> {

    public IdProvider() {
        super("IdProvider");
    }

    public final boolean isReady() {
        Context context = ContextHolder.getContext();
        return context != null
                && Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) != null;
    }
}
