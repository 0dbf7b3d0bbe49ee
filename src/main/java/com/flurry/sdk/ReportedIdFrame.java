/*
 * Frame tagged REPORTED_ID around a caller-supplied payload.
 */
package com.flurry.sdk;

public final class ReportedIdFrame extends BaseFrame2 {
    public ReportedIdFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.REPORTED_ID;
    }
}
