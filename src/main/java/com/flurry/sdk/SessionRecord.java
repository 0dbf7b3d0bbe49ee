package com.flurry.sdk;

/**
 * All fields are final and set once; duration is passed in, not derived from startTime and
 * endTime.
 */
public final class SessionRecord {
    public final bd key;
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final bc source;
    public final boolean complete;

    public SessionRecord(bd key, long startTime, long endTime, long duration, bc source, boolean complete) {
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.source = source;
        this.complete = complete;
    }
}
