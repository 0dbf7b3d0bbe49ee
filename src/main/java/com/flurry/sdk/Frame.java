/*
 * Contract every streamed frame meets: type, payload, flags, both timestamps and JSON form.
 */
package com.flurry.sdk;

public interface Frame {
    boolean isActive();

    byte getFlags();

    JsonProvider getPayload();

    long getTimestampElapsed();

    long getTimestampMillis();

    FrameType getType();

    String toJsonString();
}
