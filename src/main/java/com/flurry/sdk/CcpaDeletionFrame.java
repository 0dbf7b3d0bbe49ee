/*
 * Wraps a JSON payload in a frame reported with the CCPA_DELETION type.
 */
package com.flurry.sdk;

public final class CcpaDeletionFrame extends BaseFrame2 {
    public CcpaDeletionFrame(JsonProvider payload) {
        super(payload);
    }

    @Override
    public final FrameType getType() {
        return FrameType.CCPA_DELETION;
    }
}
