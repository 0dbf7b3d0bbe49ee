package com.flurry.sdk;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a LOCATION frame; coordinates are written only when there is a location.
 */
public final class LocationData extends FrameData {
    public final int status;
    public final boolean enabled;
    public final boolean precise;
    public final Location location;

    public LocationData(int status, boolean enabled, boolean precise, Location location) {
        this.status = status;
        this.enabled = enabled;
        this.precise = precise;
        this.location = location;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.location.status", this.status);
        json.put("fl.location.enabled", this.enabled);
        json.put("fl.location.precise", this.precise);
        if (this.location != null) {
            json.put("fl.location.latitude", this.location.getLatitude());
            json.put("fl.location.longitude", this.location.getLongitude());
            json.put("fl.location.accuracy", this.location.getAccuracy());
        }
        return json;
    }
}
