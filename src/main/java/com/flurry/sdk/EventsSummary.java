/*
 * Frame for an events summary, whose content comes from the given JSON provider.
 */
package com.flurry.sdk;

public final class EventsSummary extends BaseFrame2 {

    public EventsSummary(JsonProvider jsonProvider) {
        super(jsonProvider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.EVENTS_SUMMARY;
    }
}
