package com.flurry.sdk;

public final class TimezoneStatsEvent extends oO0O0O0o {
    public TimezoneStatsEvent(TimezoneStats timezoneStats) {
        super(timezoneStats);
    }

    /**
     * Only this ji constant distinguishes it from the sibling oO0O0O0o subclasses.
     */
    @Override
    public final ji a() {
        return ji.TIMEZONE;
    }
}
