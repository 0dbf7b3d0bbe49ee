package com.flurry.sdk;

import java.util.List;
import java.util.Map;

/**
 * One error as ErrorProvider reports it.
 */
public final class ErrorReport {
    public final String errorId;
    public final long timestamp;
    public final String message;
    public final String errorClass;
    public final Throwable throwable;
    public final Map<String, String> params;
    public final Map<String, String> extraParams;
    public final List<LogEntry> logEntries;

    public ErrorReport(String errorId, long timestamp, String message, String errorClass, Throwable throwable,
                       Map<String, String> params, Map<String, String> extraParams, List<LogEntry> logEntries) {
        this.errorId = errorId;
        this.timestamp = timestamp;
        this.message = message;
        this.errorClass = errorClass;
        this.throwable = throwable;
        this.params = params;
        this.extraParams = extraParams;
        this.logEntries = logEntries;
    }
}
