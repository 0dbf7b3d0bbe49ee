/*
 * Immutable record of one session's type, start and end times, duration, source event type and
 * completion flag; duration is passed in rather than computed from the two times.
 */
package com.flurry.sdk;

public final class SessionRecord {
    public final SessionType key;
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final EventType source;
    public final boolean complete;

    public SessionRecord(SessionType key, long startTime, long endTime, long duration, EventType source, boolean complete) {
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.source = source;
        this.complete = complete;
    }
}
