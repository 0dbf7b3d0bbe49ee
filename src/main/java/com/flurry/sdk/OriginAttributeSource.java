/*
 * Wraps a JsonProvider in a BaseFrame2 whose frame type is ORIGIN_ATTRIBUTE.
 */
package com.flurry.sdk;

public final class OriginAttributeSource extends BaseFrame2 {

    public OriginAttributeSource(JsonProvider provider) {
        super(provider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.ORIGIN_ATTRIBUTE;
    }
}
