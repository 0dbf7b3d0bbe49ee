/*
 * Frame tagged DEVICE_PROPERTIES around whatever payload the caller supplies.
 */
package com.flurry.sdk;

public final class DeviceInfoFrame extends BaseFrame2 {
    public DeviceInfoFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.DEVICE_PROPERTIES;
    }
}
