package com.flurry.sdk;

public final class TimezoneStatsEvent extends BaseFrame2 {
    public TimezoneStatsEvent(TimezoneStats timezoneStats) {
        super(timezoneStats);
    }

    /**
     * Only this FrameType constant distinguishes it from the sibling stats frames.
     */
    @Override
    public final FrameType getType() {
        return FrameType.TIMEZONE;
    }
}
