package com.flurry.sdk;

public final class NetworkStatsEvent extends BaseFrame2 {

    public NetworkStatsEvent(JsonProvider dataFrameProvider) {
        super(dataFrameProvider);
    }

    /**
     * Only this FrameType constant distinguishes it from the sibling stats frames.
     */
    @Override
    public final FrameType getType() {
        return FrameType.NETWORK;
    }
}
