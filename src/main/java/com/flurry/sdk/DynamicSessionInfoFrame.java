/*
 * Frame tagged DYNAMIC_SESSION_INFO. sendSessionInfo wraps an SdkInfoData built from the fixed
 * version-code constant and passes it to the shared StreamingManager.
 */
package com.flurry.sdk;

public final class DynamicSessionInfoFrame extends BaseFrame2 {
    public static final String SDK_VERSION_CODE = "14000000";

    public static void sendSessionInfo() {
        StreamingManager.getInstance().sendFrame(new DynamicSessionInfoFrame(new SdkInfoData(SDK_VERSION_CODE)));
    }

    public DynamicSessionInfoFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.DYNAMIC_SESSION_INFO;
    }
}
