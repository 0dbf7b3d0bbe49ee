package com.flurry.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Log entries kept for error reports; getEntries returns a copy.
 */
public final class LogBuffer {
    public final List<LogEntry> entries = new ArrayList<>();

    public final synchronized List<LogEntry> getEntries() {
        return new ArrayList<>(this.entries);
    }
}
