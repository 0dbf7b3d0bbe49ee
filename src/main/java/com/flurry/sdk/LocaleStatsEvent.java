package com.flurry.sdk;

public final class LocaleStatsEvent extends BaseFrame2 {
    public LocaleStatsEvent(LocaleData frameData) {
        super(frameData);
    }

    /**
     * Only this FrameType constant distinguishes it from the sibling stats frames.
     */
    @Override
    public final FrameType getType() {
        return FrameType.LOCALE;
    }
}
