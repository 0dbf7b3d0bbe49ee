package com.flurry.sdk;

/**
 * Streams each reported error as an ANALYTICS_ERROR frame.
 */
public final class ErrorReporter {

    public static void report(ErrorReport report) {
        StreamingManager.getInstance().sendFrame(new BaseFrame2(new ErrorPayload(report)) {
            @Override // com.flurry.sdk.Frame
            public final FrameType getType() {
                return FrameType.ANALYTICS_ERROR;
            }
        });
    }
}
