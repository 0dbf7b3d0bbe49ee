/*
 * Copies the status, the enabled and precise flags and the location out of a location update into
 * a location frame. It sends the frame through the streaming manager and then logs the update.
 */
package com.flurry.sdk;

import android.location.Location;

public final class LocationObserver implements ResultCallback {

    @Override
    public final void onResult(Object o) {
        // There is no null check, so a null update fails at the first field read below.
        LocationUpdate locationUpdate = (LocationUpdate) o;
        int status = locationUpdate.status;
        boolean enabled = locationUpdate.enabled;
        boolean precise = locationUpdate.precise;
        Location loc = locationUpdate.location;

        // Update the Location Frame
        LocationData locationData = new LocationData(status, enabled, precise, loc);
        LocationInfoReport locationFrame = new LocationInfoReport(locationData);
        StreamingManager.getInstance().sendFrame(locationFrame);
        // Logged at level 4 after the frame has been sent.
        Logger.log(4, "LocationObserver", "LocationProvider"+locationUpdate);
    }
}
