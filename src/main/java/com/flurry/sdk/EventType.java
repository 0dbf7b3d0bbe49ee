package com.flurry.sdk;

/**
 * Whether a SessionRecord marks the start or the end of a session.
 */
public enum EventType {
    SESSION_START,
    SESSION_END
}
