/*
 * Frame tagged SESSION_INFO that accepts only a SessionInfoData payload.
 */
package com.flurry.sdk;

public final class SessionInfoFrame extends BaseFrame2 {
    public SessionInfoFrame(SessionInfoData payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.SESSION_INFO;
    }
}
