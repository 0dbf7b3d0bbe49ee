/*
 * Immutable value pairing the instant-app flag with the resolved app name.
 */
package com.flurry.sdk;

public final class InstantAppInfo {
    public final boolean instantApp;
    public final String appName;

    public InstantAppInfo(boolean isInstantApp, String name) {
        this.instantApp = isInstantApp;
        this.appName = name;
    }
}
