/*
 * Frame tagged NOTIFICATION around a caller-supplied payload.
 */
package com.flurry.sdk;

public final class NotificationFrame extends BaseFrame2 {
    public NotificationFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.NOTIFICATION;
    }
}
