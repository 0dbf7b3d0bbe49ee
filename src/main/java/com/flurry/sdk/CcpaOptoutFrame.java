/*
 * Frame tagged CCPA_OPTOUT. send builds one around a fresh opt-out payload and hands it straight
 * to the shared StreamingManager instance.
 */
package com.flurry.sdk;

public final class CcpaOptoutFrame extends BaseFrame2 {
    public CcpaOptoutFrame(JsonProvider payload) {
        super(payload);
    }

    public static void send(boolean optedOut) {
        StreamingManager.getInstance().sendFrame(new CcpaOptoutFrame(new CcpaOptoutData(optedOut)));
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.CCPA_OPTOUT;
    }
}
