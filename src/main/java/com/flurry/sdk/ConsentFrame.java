/*
 * Frame tagged CONSENT that adds nothing to the base frame behaviour.
 */
package com.flurry.sdk;

public final class ConsentFrame extends BaseFrame2 {
    public ConsentFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.CONSENT;
    }
}
