package com.flurry.sdk;

public final class ReportingStatsEvent extends BaseFrame2 {
    public ReportingStatsEvent(JsonProvider dataFrameProvider) {
        super(dataFrameProvider);
    }

    /**
     * Only this FrameType constant distinguishes it from the sibling stats frames.
     */
    @Override
    public final FrameType getType() {
        return FrameType.REPORTING;
    }
}
