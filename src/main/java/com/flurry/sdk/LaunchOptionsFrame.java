/*
 * Frame tagged LAUNCH_OPTIONS around a caller-supplied payload.
 */
package com.flurry.sdk;

public final class LaunchOptionsFrame extends BaseFrame2 {
    public LaunchOptionsFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.LAUNCH_OPTIONS;
    }
}
