package com.flurry.sdk;

public final class LocaleStatsEvent extends oO0O0O0o {
    public LocaleStatsEvent(o0OO0 frameData) {
        super(frameData);
    }

    /**
     * Only this ji constant distinguishes it from the sibling oO0O0O0o subclasses.
     */
    @Override
    public final ji a() {
        return ji.LOCALE;
    }
}
