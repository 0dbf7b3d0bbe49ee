package com.flurry.sdk;

public final class ReportingStatsEvent extends oO0O0O0o {
    public ReportingStatsEvent(oOo0oooO dataFrameProvider) {
        super(dataFrameProvider);
    }

    /**
     * Only this ji constant distinguishes it from the sibling oO0O0O0o subclasses.
     */
    @Override
    public final ji a() {
        return ji.REPORTING;
    }
}
