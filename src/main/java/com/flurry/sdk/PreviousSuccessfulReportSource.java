/*
 * Wraps a JsonProvider in a BaseFrame2 whose frame type is PREVIOUS_SUCCESSFUL_REPORT.
 */
package com.flurry.sdk;

public final class PreviousSuccessfulReportSource extends BaseFrame2 {

    public PreviousSuccessfulReportSource(JsonProvider provider) {
        super(provider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.PREVIOUS_SUCCESSFUL_REPORT;
    }
}
