/*
 * Wraps a JsonProvider in a BaseFrame2 whose frame type is REFERRER.
 */
package com.flurry.sdk;

public final class ReferrerSource extends BaseFrame2 {

    public ReferrerSource(JsonProvider provider) {
        super(provider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.REFERRER;
    }
}
