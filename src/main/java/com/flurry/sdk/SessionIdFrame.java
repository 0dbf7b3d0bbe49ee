/*
 * Frame tagged SESSION_ID. create packs a time, offset, id and instance id into a SessionIdData
 * payload in one call.
 */
package com.flurry.sdk;

public final class SessionIdFrame extends BaseFrame2 {
    public static SessionIdFrame create(long time, long offset, long id, int instanceId) {
        return new SessionIdFrame(new SessionIdData(time, offset, id, instanceId));
    }

    public SessionIdFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.SESSION_ID;
    }
}
