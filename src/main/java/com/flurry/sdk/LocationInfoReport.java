/*
 * Wraps location data supplied as a JsonProvider into a frame tagged with the LOCATION type.
 */
package com.flurry.sdk;

/**
 * Frame report of type {@link FrameType#LOCATION}.
 */
public final class LocationInfoReport extends BaseFrame2 {
    public LocationInfoReport(JsonProvider jsonProvider) {
        super(jsonProvider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.LOCATION;
    }
}
