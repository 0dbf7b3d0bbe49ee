package com.flurry.sdk;

import android.location.Location;

/**
 * One location reading as LocationObserver receives it; location may be null.
 */
public final class LocationUpdate {
    public final int status;
    public final boolean enabled;
    public final boolean precise;
    public final Location location;

    public LocationUpdate(int status, boolean enabled, boolean precise, Location location) {
        this.status = status;
        this.enabled = enabled;
        this.precise = precise;
        this.location = location;
    }

    @Override
    public final String toString() {
        return "LocationUpdate{status=" + this.status + ", enabled=" + this.enabled + ", precise=" + this.precise + "}";
    }
}
