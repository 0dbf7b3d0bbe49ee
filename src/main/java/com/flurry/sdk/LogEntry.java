/*
 * Pairs a log message with a millisecond timestamp and renders them as a formatted time, a colon,
 * the message and a newline.
 */
package com.flurry.sdk;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogEntry {
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public String message;
    public long timestamp;

    public LogEntry(String str, long j) {
        this.message = str;
        this.timestamp = j;
    }

    @Override
    public final String toString() {
        // Formats in the default time zone; for example, timestamp 0 under UTC gives
        // 1970-01-01T00:00:00+0000.
        return DATE_FORMAT.format(Long.valueOf(this.timestamp)) + ": " + this.message + "\n";
    }
}
