package com.flurry.sdk;

public final class ErrorsStatsEvent extends BaseFrame2 {
    public ErrorsStatsEvent(JsonProvider dataFrameProvider) {
        super(dataFrameProvider);
    }

    /**
     * Only this FrameType constant distinguishes it from the sibling stats frames.
     */
    @Override
    public final FrameType getType() {
        return FrameType.NUM_ERRORS;
    }
}
